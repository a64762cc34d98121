/*
 * Wraps a list of LiveModel streams; the setter stores the given list reference.
 */
package com.ixberel.media17.modules.entranceroom.model;

import com.ixberel.media17.model.LiveModel;

import java.util.ArrayList;

public class EntranceRoomLiveModel {

    private ArrayList<LiveModel> streams;

    public ArrayList<LiveModel> getStreams() {
        return streams;
    }

    public void setStreams(ArrayList<LiveModel> streams) {
        this.streams = streams;
    }
}
