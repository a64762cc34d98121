/*
 * Gson model for an event listing that holds tag info and a map from string keys to event lists.
 * It also holds the type codes "0", "1" and "2" and turns a type code into a string key.
 */
package com.ixberel.media17.modules.event.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class EventMaps implements Serializable {

    public static final String EVENT_TYPE_ALL = "0";
    public static final String EVENT_TYPE_GOING = "1";
    public static final String EVENT_TYPE_END = "2";

    public static final String EVENT_TYPE_GOING_KEY = "inProgress";
    public static final String EVENT_TYPE_END_KEY = "hasEnded";



    @SerializedName("tagsInfo")
    private TagsInfo tagsInfo;

    /**
     * Gson fills this map from the "events" object, so each JSON key becomes a map key with its
     * event array.
     */
    @SerializedName("events")
    private Map<String , ArrayList<Event>> events;



    /**
     * Only "1" gives "inProgress". Any other value, including "0", "2" or null, gives "hasEnded",
     * because equals is called on the constant and a null type is never dereferenced.
     */
    public String getApiKey(@EventType String type){

        return EVENT_TYPE_GOING.equals(type) ? EVENT_TYPE_GOING_KEY : EVENT_TYPE_END_KEY;

    }

    public Map<String, ArrayList<Event>> getEvents() {
        return events;
    }

    public TagsInfo getTagsInfo() {
        return tagsInfo;
    }

    public void setEvents(Map<String, ArrayList<Event>> events) {
        this.events = events;
    }

    public @interface EventType {
    }


}
