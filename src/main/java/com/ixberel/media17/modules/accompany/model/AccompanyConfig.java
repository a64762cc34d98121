/*
 * Gson target for a config object whose categories array becomes the list of AccompanyTypeItem
 * entries, renamed through SerializedName.
 */
package com.ixberel.media17.modules.accompany.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccompanyConfig {
    @SerializedName("categories")
    private List<AccompanyTypeItem> accompanyTypeItemList;

    public List<AccompanyTypeItem> getAccompanyTypeItemList() {
        return accompanyTypeItemList;
    }

    public void setAccompanyTypeItemList(List<AccompanyTypeItem> accompanyTypeItemList) {
        this.accompanyTypeItemList = accompanyTypeItemList;
    }
}
