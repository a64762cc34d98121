package com.ixberel.media17.modules.event.model;

import java.io.Serializable;

/**
 * One event as the event API returns it (getEvent, getSingleEventType): name, description page,
 * size type and whether the user qualifies for it. Only SMALL events get a leaderboard tab.
 */
public class SingleEvent implements Serializable {

    public enum EventType {
        SMALL
    }

    private String name;

    private String descriptionURL;

    private EventType type;

    private boolean qualified;

    public String getName() {
        return name;
    }

    public String getDescriptionURL() {
        return descriptionURL;
    }

    public EventType getType() {
        return type;
    }

    public boolean isQualified() {
        return qualified;
    }
}
