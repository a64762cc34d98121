package com.ixberel.media17.model;

/**
 * A recommended (or winning) user as lists show it: display name and picture file name.
 */
public class RecommendsModel {
    private String userID;
    private String displayName;
    private String picture;

    public String getUserID() {
        return userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPicture() {
        return picture;
    }
}
