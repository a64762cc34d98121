/*
 * Mutable holder for one game record: bet limits and monthly wager, game, user and live stream
 * IDs, integer status, type, result and one-click codes, the recent results, and two arrays of
 * nested models. It has only field getters and setters, with no checks and no defaults beyond
 * Java's zero and null. Array getters and setters pass the same array instance along, so a change
 * made through one reference shows through all others.
 */
package com.ixberel.media17.model;

public class GameInfoModel {

    /**
     * maxBet and monthlyWager are long while minBet is int, and nothing checks that minBet is at
     * most maxBet.
     */
    private long maxBet;
    private int minBet;
    private String gameID;
    private long monthlyWager;
    private int oneClick;
    private IDOddsModel[] orderToIDOdds;
    private int[] recentResult;
    private int status;
    private int type;
    private String userID;
    private String liveStreamID;
    private int result;
    private wagerListModel[] wagerList;

    public String getGameID() {
        return gameID;
    }
    public String getLiveStreamID() {
        return liveStreamID;
    }
    public long getMaxBet() {
        return maxBet;
    }
    public int getMinBet() {
        return minBet;
    }
    public long getMonthlyWager() {
        return monthlyWager;
    }
    public int getOneClick() {
        return oneClick;
    }
    public IDOddsModel[] getOrderToIDOdds() {
        return orderToIDOdds;
    }
    public int[] getRecentResult() {
        return recentResult;
    }
    public int getResult() {
        return result;
    }
    public int getStatus() {
        return status;
    }
    public int getType() {
        return type;
    }
    public String getUserID() {
        return userID;
    }
    public wagerListModel[] getWagerList() {
        return wagerList;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }
    public void setLiveStreamID(String liveStreamID) {
        this.liveStreamID = liveStreamID;
    }
    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }
    public void setMinBet(int minBet) {
        this.minBet = minBet;
    }
    public void setMonthlyWager(long monthlyWager) {
        this.monthlyWager = monthlyWager;
    }
    public void setOneClick(int oneClick) {
        this.oneClick = oneClick;
    }
    public void setOrderToIDOdds(IDOddsModel[] orderToIDOdds) {
        this.orderToIDOdds = orderToIDOdds;
    }
    public void setRecentResult(int[] recentResult) {
        this.recentResult = recentResult;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public void setWagerList(wagerListModel[] wagerList) {
        this.wagerList = wagerList;
    }
}
