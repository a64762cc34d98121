/*
 * Holds a single game ID string with a getter and a setter.
 */
package com.ixberel.media17.modules.gamecenter.model;

public class GameModel {
    private String GameID;

    public String getGameID() {
        return GameID;
    }

    public void setGameID(String gameID) {
        GameID = gameID;
    }
}
