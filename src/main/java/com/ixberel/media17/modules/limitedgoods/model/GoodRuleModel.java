/*
 * Holds the buying and the selling rules as two lists of I18TokenModel entries. Each list is null
 * until it is set, and the getters return the stored list, so edits made through them change this
 * model.
 */
package com.ixberel.media17.modules.limitedgoods.model;

import com.ixberel.media17.model.I18TokenModel;

import java.util.ArrayList;

public class GoodRuleModel {
    private ArrayList<I18TokenModel> buyingRules;
    private ArrayList<I18TokenModel> sellingRules;

    public ArrayList<I18TokenModel> getBuyingRules() {
        return buyingRules;
    }

    public ArrayList<I18TokenModel> getSellingRules() {
        return sellingRules;
    }

    public void setBuyingRules(ArrayList<I18TokenModel> buyingRules) {
        this.buyingRules = buyingRules;
    }

    public void setSellingRules(ArrayList<I18TokenModel> sellingRules) {
        this.sellingRules = sellingRules;
    }
}
