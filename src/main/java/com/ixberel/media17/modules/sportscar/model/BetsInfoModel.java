/*
 * Plain data holder that pairs a point balance with a list of bet entries, stored and returned
 * unchanged through getters and setters.
 */
package com.ixberel.media17.modules.sportscar.model;

import java.util.List;

public class BetsInfoModel {

    private int balancePoint;
    private List<BetsModel> bets;

    public int getBalancePoint() {
        return balancePoint;
    }
    public List<BetsModel> getBets() {
        return bets;
    }
    public void setBalancePoint(int balancePoint) {
        this.balancePoint = balancePoint;
    }
    public void setBets(List<BetsModel> bets) {
        this.bets = bets;
    }

}
