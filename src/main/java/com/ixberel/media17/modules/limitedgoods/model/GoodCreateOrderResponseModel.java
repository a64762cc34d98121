package com.ixberel.media17.modules.limitedgoods.model;

/**
 * The reply to creating a limited-goods order: the id of the order created. orderID stays null
 * when the reply carries none.
 */
public class GoodCreateOrderResponseModel {
    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
