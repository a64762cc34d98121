/*
 * Holds one hot-live tab: a plain name, an I18TokenModel display token and a list of integer event
 * ids. It has only accessors, and each field is null until filled.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

public class HotLiveTabModel {
    private String name;
    private I18TokenModel displayNameToken;
    private ArrayList<Integer> eventIDLimitation;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public I18TokenModel getDisplayNameToken() {
        return displayNameToken;
    }

    public void setDisplayNameToken(I18TokenModel displayNameToken) {
        this.displayNameToken = displayNameToken;
    }

    public ArrayList<Integer> getEventIDLimitation() {
        return eventIDLimitation;
    }

    public void setEventIDLimitation(ArrayList<Integer> eventIDLimitation) {
        this.eventIDLimitation = eventIDLimitation;
    }
}
