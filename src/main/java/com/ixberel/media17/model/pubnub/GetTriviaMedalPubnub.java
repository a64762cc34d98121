/*
 * Holds a trivia medal notice: a game ID, a medal key and two int values, timestamp and countdown,
 * each with a plain getter and setter and no checks.
 */
package com.ixberel.media17.model.pubnub;

public class GetTriviaMedalPubnub {

    private String gameID;
    private String medalKey;
    /**
     * An int, so values above 2147483647 cannot be held.
     */
    private int timestamp;
    private int countdown;

    public int getCountdown() {
        return countdown;
    }

    public String getGameID() {
        return gameID;
    }

    public String getMedalKey() {
        return medalKey;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public void setMedalKey(String medalKey) {
        this.medalKey = medalKey;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
