package com.ixberel.media17.modules.common.model;

/**
 * Sent by the server (keep-alive, comment responses) or built locally: when enable is true, the
 * app logs eventName to Firebase.
 */
public class SeverInformToSendFirebaseEventModel {

    private boolean enable;

    private String eventName;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
