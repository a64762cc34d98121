/*
 * Holds the user list returned for one video chat; the list is null until set, and the list dialog
 * then shows its empty view.
 */
package com.ixberel.media17.modules.videochat.model;

import java.util.ArrayList;

public class UsersModel {

    private ArrayList<VideoChatUserModel> users;

    public ArrayList<VideoChatUserModel> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<VideoChatUserModel> users) {
        this.users = users;
    }
}
