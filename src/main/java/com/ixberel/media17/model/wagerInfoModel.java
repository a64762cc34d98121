/*
 * Pairs a user ID with a map from string keys to Double chip amounts; the getter returns the
 * stored map itself, not a copy.
 */
package com.ixberel.media17.model;

import java.util.Map;

public class wagerInfoModel {

    private Map<String, Double> betChips;
    private String userID;

    public Map<String, Double> getBetChips() { return betChips; }

    public String getUserID() { return userID; }

    public void setBetChips(Map<String, Double> betChips) { this.betChips = betChips; }

    public void setUserID(String userID) { this.userID = userID; }
}
