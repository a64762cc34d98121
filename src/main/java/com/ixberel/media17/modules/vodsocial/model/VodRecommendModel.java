/*
 * Holds a page of recommended videos with its cursor string; a plain mutable bean whose fields
 * stay null until set.
 */
package com.ixberel.media17.modules.vodsocial.model;

import com.ixberel.media17.model.VodModel;

import java.util.ArrayList;

public class VodRecommendModel {
    private String cursor;
    private ArrayList<VodModel> vods;

    public String getCursor() {
        return cursor;
    }

    public ArrayList<VodModel> getVods() {
        return vods;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setVods(ArrayList<VodModel> vods) {
        this.vods = vods;
    }
}
