/*
 * Serializable wrapper around a list of tab entries; the list is null until set and is returned as
 * stored.
 */
package com.ixberel.media17.modules.hotopt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TabRecommendModel implements Serializable{

    private ArrayList<TabsModel> tabs;

    public ArrayList<TabsModel> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<TabsModel> tabs) {
        this.tabs = tabs;
    }
}
