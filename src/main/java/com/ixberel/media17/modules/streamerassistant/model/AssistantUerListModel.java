/*
 * Holds the users list of the assistant list response; users stays null until it is set.
 */
package com.ixberel.media17.modules.streamerassistant.model;

import com.ixberel.media17.model.DisplayInfo;

import java.util.ArrayList;

public class AssistantUerListModel {

    private ArrayList<DisplayInfo> users;

    public ArrayList<DisplayInfo> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<DisplayInfo> users) {
        this.users = users;
    }
}
