package com.ixberel.media17.model;

/**
 * The maintenance announcement the server returns while it is under maintenance; parsed by Gson,
 * so any field never sent stays null.
 */
public class MaintenanceAnnouncementModel {

    private String title;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
