package com.ixberel.media17.modules.notification.individual.model;

import com.ixberel.media17.model.UserModel;

/**
 * Live notification switch for one followed user: notif 1 is on, 0 off. The list from the server
 * carries the user's info for display; requests send userID and notif only (userInfo stays null).
 */
public class NotifSetting {

    private int notif = 0;

    private String userID = "";

    private UserModel userInfo;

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

    public UserModel getUserInfo() {
        return userInfo;
    }
}
