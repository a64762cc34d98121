/*
 * Pairs a map from string keys to Double chip amounts with a displayUserModel; both getters return
 * the stored references, so changes made to the returned map reach this object.
 */
package com.ixberel.media17.model;

import java.util.Map;

public class wagerListModel {


    private Map<String, Double> betChips;
    private displayUserModel displayUser;


    public Map<String, Double> getBetChips() {
        return betChips;
    }

    public void setBetChips(Map<String, Double> betChips) {
        this.betChips = betChips;
    }

    public displayUserModel getDisplayUser() {
        return displayUser;
    }

    public void setDisplayUser(displayUserModel displayUser) {
        this.displayUser = displayUser;
    }
}
