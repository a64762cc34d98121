/*
 * Serializable page of DetailsModel entries with a cursor string and an update flag.
 * FeaturedDataStore.addClipGroup turns a page's details into one clip group and ignores the cursor
 * and flag.
 */
package com.ixberel.media17.modules.recommend.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LabelUserMoreModel implements Serializable {

    private String cursor;
    private ArrayList<DetailsModel> details;
    private boolean update;

    public String getCursor() {
        return cursor;
    }

    /**
     * May be null or empty; addClipGroup adds nothing in either case.
     */
    public ArrayList<DetailsModel> getDetails() {
        return details;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setDetails(ArrayList<DetailsModel> details) {
        this.details = details;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
