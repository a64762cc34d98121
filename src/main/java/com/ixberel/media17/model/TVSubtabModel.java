/*
 * Describes a TV subtab: an ID, a localized name token, and two image URLs, one for the normal
 * look and one for the hold look.
 */
package com.ixberel.media17.model;

public class TVSubtabModel {

    private String id;
    /**
     * Kept as a separate URL from imageURL, so the two images can be chosen apart.
     */
    private String holdImageURL;
    private String imageURL;
    /**
     * The name is an I18TokenModel rather than plain text.
     */
    private I18TokenModel name;

    public String getHoldImageURL() {
        return holdImageURL;
    }

    public String getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public I18TokenModel getName() {
        return name;
    }

    public void setHoldImageURL(String holdImageURL) {
        this.holdImageURL = holdImageURL;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setName(I18TokenModel name) {
        this.name = name;
    }
}
