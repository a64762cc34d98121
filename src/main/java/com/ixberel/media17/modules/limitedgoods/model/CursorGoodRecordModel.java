/*
 * Holds one page of order records plus a cursor string, which starts as an empty string rather
 * than null until setCursor replaces it.
 */
package com.ixberel.media17.modules.limitedgoods.model;

import java.util.ArrayList;

public class CursorGoodRecordModel {
    private ArrayList<GoodRecordModel> orders;
    private String cursor = "";

    public String getCursor() {
        return cursor;
    }

    public ArrayList<GoodRecordModel> getOrders() {
        return orders;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setOrders(ArrayList<GoodRecordModel> orders) {
        this.orders = orders;
    }
}
