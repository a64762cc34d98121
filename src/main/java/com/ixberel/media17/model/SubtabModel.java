/*
 * Describes a subtab by ID and display name, with an optional list of event IDs tied to it.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubtabModel {
    /**
     * Public as well as having accessors, so code may read or write the ID either way.
     */
    @SerializedName("ID")
    public String ID;

    @SerializedName("displayName")
    private String displayName;

    /**
     * Has no SerializedName, so under Gson's default naming it matches the key
     * "eventIDLimitation".
     */
    private List<Integer> eventIDLimitation;

    public String getDisplayName() {
        return displayName;
    }

    public List<Integer> getEventIDLimitation() {
        return eventIDLimitation;
    }

    public String getID() {
        return ID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEventIDLimitation(List<Integer> eventIDLimitation) {
        this.eventIDLimitation = eventIDLimitation;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
