/*
 * Read-only holder of one integer score, with no setter.
 */
package com.ixberel.media17.modules.streamerevent.model;

public class LeaderboardScoreModel {
    private int score;

    public int getScore() {
        return score;
    }
}
