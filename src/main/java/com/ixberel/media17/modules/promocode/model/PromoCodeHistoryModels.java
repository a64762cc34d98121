/*
 * Wraps the history list; histories stays null until set, and the presenter treats null or empty
 * the same as no history.
 */
package com.ixberel.media17.modules.promocode.model;

import java.util.ArrayList;

public class PromoCodeHistoryModels {
    private ArrayList<PromoCodeHistoryModel> histories;

    public ArrayList<PromoCodeHistoryModel> getHistories() {
        return histories;
    }

    public void setHistories(ArrayList<PromoCodeHistoryModel> histories) {
        this.histories = histories;
    }
}
