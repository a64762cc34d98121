/*
 * Plain mutable data holder for the outcome of one event: the resulting car ID, tip and winnings,
 * the updated point balance, a retry delay and a list of recent results, all stored without
 * validation.
 */
package com.ixberel.media17.modules.sportscar.model;

import java.util.List;

public class ResultModel {

    private int balancePoint;
    private int eventID;
    private String resultCarID;
    private int resultTip;
    private int resultWinnings;
    private int retryDelay;
    private List<String> recentResults;

    public int getBalancePoint() {
        return balancePoint;
    }
    public int getEventID() {
        return eventID;
    }
    /**
     * Returns the recentResults field as stored; no setter in this class assigns it, so it stays
     * null unless the field is filled without the setters.
     */
    public List<String> getRecentResult() {
        return recentResults;
    }
    public String getResultCarID() {
        return resultCarID;
    }
    public int getResultTip() {
        return resultTip;
    }
    public int getResultWinnings() {
        return resultWinnings;
    }
    public int getRetryDelay() {
        return retryDelay;
    }
    public void setBalancePoint(int balancePoint) {
        this.balancePoint = balancePoint;
    }
    public void setEventID(int eventID) {
        this.eventID = eventID;
    }
    public void setResultCarID(String resultCarID) {
        this.resultCarID = resultCarID;
    }
    public void setResultTip(int resultTip) {
        this.resultTip = resultTip;
    }
    public void setResultWinnings(int resultWinnings) {
        this.resultWinnings = resultWinnings;
    }
    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }
}
