/*
 * Holds a user's ID, level, names and picture. Only display name, picture and user ID have
 * getters, and the user ID getter is spelled getUserId while the field is userID.
 */
package com.ixberel.media17.model;

/**
 * Producer Model.
 */

public class ProducerModel {

    private String userID;
    private int level;
    private String displayName;
    private String name;
    private String picture;

    public String getDisplayName() {
        return displayName;
    }

    public String getPicture() {
        return picture;
    }

    public String getUserId() {
        return userID;
    }

}
