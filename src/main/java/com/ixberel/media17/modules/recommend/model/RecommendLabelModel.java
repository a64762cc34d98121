/*
 * Serializable page of users with a cursor string and an update flag. The getter and setter for
 * the user list are named getUser and setUser, but both work on the whole list.
 */
package com.ixberel.media17.modules.recommend.model;

import com.ixberel.media17.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendLabelModel implements Serializable {

    private String cursor;
    private boolean update;
    private ArrayList<UserModel> users;

    public String getCursor() {
        return cursor;
    }

    /**
     * Returns the stored list reference, or null when none was set.
     */
    public ArrayList<UserModel> getUser() {
        return users;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUser(ArrayList<UserModel> users) {
        this.users = users;
    }
}
