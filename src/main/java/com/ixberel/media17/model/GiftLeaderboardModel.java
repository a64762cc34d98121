package com.ixberel.media17.model;

import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;

/**
 * One gifter on a stream's gift leaderboard: the points given, the user, and the anonymous
 * identity shown instead when the gifter is anonymous.
 */
public class GiftLeaderboardModel {
    private int point;
    private UserModel userInfo;
    private AnonymousInfo anonymousInfo;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }

    public AnonymousInfo getAnonymousInfo() {
        return anonymousInfo;
    }
}
