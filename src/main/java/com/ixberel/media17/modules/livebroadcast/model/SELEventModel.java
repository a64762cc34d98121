package com.ixberel.media17.modules.livebroadcast.model;

import java.util.Map;

/**
 * One event line of a stream event log: title, type, a text timestamp and optional details.
 */
public class SELEventModel {
    private String title;
    private String type;
    private String time;
    private Map<String, Object> details;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }
}
