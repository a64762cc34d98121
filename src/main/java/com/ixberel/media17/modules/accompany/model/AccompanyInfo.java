/*
 * Read-only Gson target mapping the orders, categories and score JSON keys to lists of
 * AccompanyOrder and AccompanyTypeItem and a double score; with no setters, fields change only
 * through reflection such as Gson's.
 */
package com.ixberel.media17.modules.accompany.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccompanyInfo {
    @SerializedName("orders")
    private List<AccompanyOrder> accompanyOrderList;
    @SerializedName("categories")
    private List<AccompanyTypeItem> accompanyTypeItemList;
    @SerializedName("score")
    private double score;

    public List<AccompanyTypeItem> getAccompanyTypeItemList() {
        return accompanyTypeItemList;
    }

    public List<AccompanyOrder> getAccompanyOrderList() {
        return accompanyOrderList;
    }

    public double getScore() {
        return score;
    }
}
