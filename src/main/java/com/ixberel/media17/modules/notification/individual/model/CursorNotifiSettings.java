/*
 * Holds one page of notification settings with the cursor for the next page.
 */
package com.ixberel.media17.modules.notification.individual.model;

import java.util.ArrayList;

public class CursorNotifiSettings {
    /**
     * Starts empty; IndividualFollowImpl treats an empty or null cursor as no further page.
     */
    private String cursor = "";
    /**
     * Stays null until set or filled from a response.
     */
    private ArrayList<NotifSetting> notifSettings;

    public String getCursor() {
        return cursor;
    }

    public ArrayList<NotifSetting> getNotifSettings() {
        return notifSettings;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setNotifSettings(ArrayList<NotifSetting> notifSettings) {
        this.notifSettings = notifSettings;
    }
}
