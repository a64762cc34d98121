package com.ixberel.media17.model;

/**
 * How a user is shown in lists: ids, names, picture, level and glory road mode.
 */
public class DisplayInfo {
    private String userID;
    private String name;
    private String displayName;
    private String picture;
    private int level;
    private int gloryroadMode;

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPicture() {
        return picture;
    }

    public int getLevel() {
        return level;
    }

    public int getGloryroadMode() {
        return gloryroadMode;
    }
}
