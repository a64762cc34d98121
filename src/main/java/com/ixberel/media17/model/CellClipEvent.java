package com.ixberel.media17.model;

import java.util.ArrayList;

/**
 * A clip-event cell of the clips list: the event, its hashtag and description, and its clips.
 */
public class CellClipEvent {
    private String eventID;
    private String hashtag;
    private String description;
    private ArrayList<ClipModel> clips = new ArrayList<>();

    public String getEventID() {
        return eventID;
    }

    public String getHashtag() {
        return hashtag;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<ClipModel> getClips() {
        return clips;
    }
}
