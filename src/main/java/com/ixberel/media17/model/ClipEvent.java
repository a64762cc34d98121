/*
 * Pairs a hashtag with a selected flag; the flag starts false and changes only through
 * setSelected, with neither field checked.
 */
package com.ixberel.media17.model;

public class ClipEvent {

    private String hashtag;
    private boolean isSelected;

    public String getHashtag() {
        return hashtag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
