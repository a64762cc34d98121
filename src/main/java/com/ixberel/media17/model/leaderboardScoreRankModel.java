/*
 * Pairs a cursor string with an array of ScoreKeaderboardModel entries. getScoreRank returns the
 * stored array itself, so changes to it alter this object.
 */
package com.ixberel.media17.model;

public class leaderboardScoreRankModel {

    private String cursor;
    private ScoreKeaderboardModel[] scoreRank;

    public String getCursor() {
        return cursor;
    }

    public ScoreKeaderboardModel[] getScoreRank() {
        return scoreRank;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setScoreRank(ScoreKeaderboardModel[] scoreRank) {
        this.scoreRank = scoreRank;
    }
}
