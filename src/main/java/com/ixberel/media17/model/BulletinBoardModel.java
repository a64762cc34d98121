package com.ixberel.media17.model;

/**
 * Bulletin board shown once from the main screen. Parsed by Gson from the user setting's bulletin
 * board string (or the push extra); any field never set stays null.
 */
public class BulletinBoardModel {

    private String desc;
    private String imageURL;

    public String getDesc() {
        return desc;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
