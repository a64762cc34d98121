package com.ixberel.media17.model;

/**
 * The game state a live stream or a game message carries: GameInfoModel's fields plus the game's
 * type code (1 and 2 name the two game kinds the stream screens handle).
 */
public class gameInfo extends GameInfoModel {

    private int gameType;

    public int getGameType() {
        return gameType;
    }
}
