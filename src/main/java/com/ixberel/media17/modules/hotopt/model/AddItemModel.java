/*
 * Mutable holder pairing a tab with an integer position, so a tab and its place travel as one
 * value; the constructor sets both, and setters may replace either later.
 */
package com.ixberel.media17.modules.hotopt.model;

import com.ixberel.media17.model.TabModel;

public class AddItemModel {

    private int position;
    private TabModel tabModel;

    public AddItemModel(int position, TabModel tabModel){
        this.position = position;
        this.tabModel = tabModel;
    }

    public int getPosition() {
        return position;
    }

    public TabModel getTabModel() {
        return tabModel;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabModel(TabModel tabModel) {
        this.tabModel = tabModel;
    }
}
