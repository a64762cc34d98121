/*
 * Keeps the asking and the bidding price orders as two separate lists. Both are null until their
 * setters run, and the getters return the stored lists without copying them.
 */
package com.ixberel.media17.modules.limitedgoods.model;

import java.util.ArrayList;

public class GoodOrderModel {
    private ArrayList<PriceOrderModel> askingList;
    private ArrayList<PriceOrderModel> biddingList;

    public ArrayList<PriceOrderModel> getAskingList() {
        return askingList;
    }

    public ArrayList<PriceOrderModel> getBiddingList() {
        return biddingList;
    }

    public void setAskingList(ArrayList<PriceOrderModel> askingList) {
        this.askingList = askingList;
    }

    public void setBiddingList(ArrayList<PriceOrderModel> biddingList) {
        this.biddingList = biddingList;
    }
}
