package com.ixberel.media17.modules.notification.individual.model;

public class APINotifisetting {
    /**
     * The defaults keep notif at 0 and userID non-null until a setter changes them.
     */
    private int notif = 0;

    private String userID = "";

    public int getNotif() {
        return notif;
    }

    public void setNotif(int notif) {
        this.notif = notif;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
