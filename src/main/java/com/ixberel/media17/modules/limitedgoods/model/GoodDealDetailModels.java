/*
 * Wraps a list of deal details; the list stays null until setDeals is called, so check it before
 * iterating.
 */
package com.ixberel.media17.modules.limitedgoods.model;

import java.util.ArrayList;

public class GoodDealDetailModels {
    private ArrayList<GoodDealDetailModel> deals;

    public ArrayList<GoodDealDetailModel> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<GoodDealDetailModel> deals) {
        this.deals = deals;
    }
}
