package com.ixberel.media17.modules.streamerrecap.model;

import com.ixberel.media17.model.ClipModel;

import java.util.ArrayList;

/**
 * One page of the collected recaps: the clips and the cursor of the next page (empty on the last
 * page).
 */
public class StreamerRecapsModel {

    private String cursor = "";
    private ArrayList<ClipModel> clips = new ArrayList<>();

    public String getCursor() {
        return cursor == null ? "" : cursor;
    }

    public ArrayList<ClipModel> getClips() {
        return clips == null ? new ArrayList<>() : clips;
    }
}
