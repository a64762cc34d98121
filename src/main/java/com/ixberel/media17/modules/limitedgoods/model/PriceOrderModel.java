package com.ixberel.media17.modules.limitedgoods.model;

/**
 * One entry of GoodOrderModel's asking or bidding list: a price and the amount at it. Both read 0
 * until Gson fills them; the order list shows 0 as "-".
 */
public class PriceOrderModel {
    private int price;
    private int amount;

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }
}
