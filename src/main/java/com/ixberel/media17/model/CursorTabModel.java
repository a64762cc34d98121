/*
 * One page of tab results: the cells, the cursor for the next request, and the subtabs.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;
import java.util.List;

public class CursorTabModel {

    /**
     * This is an ArrayList while subtabs is a List, so the setters take different parameter types.
     */
    private ArrayList<TabModel> cells;
    private String cursor;
    private List<SubtabModel> subtabs;

    public ArrayList<TabModel> getCells() {
        return cells;
    }

    public String getCursor() {
        return cursor;
    }

    public List<SubtabModel> getSubtabs() {
        return subtabs;
    }

    public void setCells(ArrayList<TabModel> cells) {
        this.cells = cells;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setSubtabs(List<SubtabModel> subtabs) {
        this.subtabs = subtabs;
    }
}
