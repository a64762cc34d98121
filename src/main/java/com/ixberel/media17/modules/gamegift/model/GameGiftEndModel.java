package com.ixberel.media17.modules.gamegift.model;

/**
 * Result of a finished game gift: the zero-based rank of the player's score.
 */
public class GameGiftEndModel {

    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
