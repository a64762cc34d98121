package com.ixberel.media17.model;

import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;

import java.util.ArrayList;

/**
 * A live stream's gift leaderboard: the viewer's own points, the stream's total and the ranked
 * entries, filled field by field from the getLiveStreamGiftLeaderboard reply.
 */
public class GiftLivestreamLeaderBoardModel {

    private int myPoint;
    private int totalPoint;
    private AnonymousInfo myAnonymousInfo;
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

    public void setGiftLeaderboardInfo(ArrayList<GiftLeaderboardModel> giftLeaderboardInfo) {
        this.giftLeaderboardInfo = giftLeaderboardInfo;
    }
}
