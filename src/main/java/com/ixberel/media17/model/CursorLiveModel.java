/*
 * One page of live streams, together with the cursor string returned alongside it.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

public class CursorLiveModel {

    /**
     * The fields are public, so the getters are not the only way to read or change them.
     */
    public String cursor;
    public ArrayList<LiveModel> streams;

    public String getCursor() {
        return cursor;
    }

    public ArrayList<LiveModel> getStreams() {
        return streams;
    }
}
