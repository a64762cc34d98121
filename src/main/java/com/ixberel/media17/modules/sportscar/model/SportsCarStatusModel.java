/*
 * Plain data holder for a status snapshot: point balance, bet entries, recent results and the
 * current event description.
 */
package com.ixberel.media17.modules.sportscar.model;

import java.util.List;

public class SportsCarStatusModel {

    private int balancePoint;
    private List<BetsModel> bets;
    private List<String> recentResults;
    private SportsCarEventModel sportsCarEvent;

    public int getBalancePoint() {
        return balancePoint;
    }
    public List<BetsModel> getBets() {
        return bets;
    }
    public List<String> getRecentResults() {
        return recentResults;
    }
    /**
     * No setter in this class assigns sportsCarEvent, so this returns null unless the field is
     * filled without the setters.
     */
    public SportsCarEventModel getSportsCarEvent() {
        return sportsCarEvent;
    }
    public void setBalancePoint(int balancePoint) {
        this.balancePoint = balancePoint;
    }
    public void setBets(List<BetsModel> bets) {
        this.bets = bets;
    }
    public void setRecentResults(List<String> recentResults) {
        this.recentResults = recentResults;
    }
}
