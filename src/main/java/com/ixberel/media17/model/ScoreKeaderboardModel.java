/*
 * Holds one leaderboard row: a rank, a user and a score kept as text, which can be read back
 * either as that text or as a number.
 */
package com.ixberel.media17.model;

public class ScoreKeaderboardModel {

    private int rank;

    /**
     * Stored as text; getScore parses it on each call and setScore turns the number into text.
     */
    private String score;

    private UserModel userInfo;

    public int getRank() {
        return rank;
    }

    /**
     * Parses the text on each call, so "1500" gives 1500, while null or text that is not a number
     * throws NumberFormatException.
     */
    public long getScore() {
        return Long.valueOf(score);
    }

    public String getScoreToString() {
        return score;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Stores the decimal text of the number, so 42 becomes "42".
     */
    public void setScore(long score) {
        this.score = "" + score;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }
}
