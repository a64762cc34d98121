/*
 * Wraps a list of goods that stays null until setGoodsList runs; the getter returns the stored
 * list itself, so changes made through it also change this object.
 */
package com.ixberel.media17.modules.limitedgoods.model;

import java.util.ArrayList;

public class GoodModels {
    private ArrayList<GoodModel> goodsList;

    public ArrayList<GoodModel> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodModel> goodsList) {
        this.goodsList = goodsList;
    }
}
