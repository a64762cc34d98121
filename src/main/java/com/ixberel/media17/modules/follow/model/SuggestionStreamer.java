/*
 * Gson model for a page of suggested streamers, holding a cursor and the "streamers" list. As
 * adapter data it reports a fixed view holder type.
 */
package com.ixberel.media17.modules.follow.model;

import com.google.gson.annotations.SerializedName;
import com.fenvolor.core.ui.view.recyclerview.AdapterData;

import java.util.List;

public class SuggestionStreamer implements AdapterData {

    /**
     * Has no SerializedName, so Gson fills it from the JSON key "cursor" by field name.
     */
    private String cursor;

    @SerializedName("streamers")
    private List<DisplayInfoFollow> displayInfoFollowList;


    public String getCursor() {
        return cursor;
    }


    public List<DisplayInfoFollow> getDisplayInfoFollowList() {
        return displayInfoFollowList;
    }

    @Override
    public int viewHolderType() {
        // Every instance reports the fixed type 2.
        return 2;
    }
}
