/*
 * Holds the price, amount and deal time of one deal, all as int values that stay zero until their
 * setters are called.
 */
package com.ixberel.media17.modules.limitedgoods.model;

public class GoodDealDetailModel {
    private int price;
    private int amount;
    private int dealTime;

    public int getAmount() {
        return amount;
    }

    public int getDealTime() {
        return dealTime;
    }

    public int getPrice() {
        return price;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDealTime(int dealTime) {
        this.dealTime = dealTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
