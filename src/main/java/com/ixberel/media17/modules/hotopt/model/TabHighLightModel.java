/*
 * Serializable holder for a highlighted tab: a string ID, a localized name token and a list of
 * live streams. Fields stay null until set, and getStreams returns the stored list itself rather
 * than a copy.
 */
package com.ixberel.media17.modules.hotopt.model;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TabHighLightModel  implements Serializable {

    private String id;
    private I18TokenModel name;
    private ArrayList<LiveModel> streams;

    public String getId() {
        return id;
    }

    public I18TokenModel getName() {
        return name;
    }

    public ArrayList<LiveModel> getStreams() {
        return streams;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(I18TokenModel name) {
        this.name = name;
    }

    public void setStreams(ArrayList<LiveModel> streams) {
        this.streams = streams;
    }
}
