/*
 * Holds one response of a stream's gift leaderboard. It pairs the viewer's own points and
 * anonymous info with the ranked list of gifters.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;

import java.util.ArrayList;

/**
 * A stream's gift leaderboard as ApiManager.getLiveStreamGiftLeaderboard reads it: the viewer's
 * and the stream's gift points, the viewer's anonymous info and the ranked gifters.
 */
public class GiftLivestreamLeaderBoardModel {
    private int myPoint;
    private int totalPoint;
    private AnonymousInfo myAnonymousInfo;
    /**
     * Starts empty, so the getter gives an empty list when the response omits the field. However,
     * setGiftLeaderboardInfo stores its argument as is, including null.
     */
    private ArrayList<GiftLeaderboardModel> giftLeaderboardInfo = new ArrayList<>();

    public int getMyPoint() {
        return myPoint;
    }

    public void setMyPoint(int myPoint) {
        this.myPoint = myPoint;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public AnonymousInfo getMyAnonymousInfo() {
        return myAnonymousInfo;
    }

    public void setMyAnonymousInfo(AnonymousInfo myAnonymousInfo) {
        this.myAnonymousInfo = myAnonymousInfo;
    }

    public ArrayList<GiftLeaderboardModel> getGiftLeaderboardInfo() {
        return giftLeaderboardInfo;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through this model.
     */
    public void setGiftLeaderboardInfo(ArrayList<GiftLeaderboardModel> giftLeaderboardInfo) {
        this.giftLeaderboardInfo = giftLeaderboardInfo;
    }
}
