/*
 * Describes one sticker category: tab icons for the normal and selected states, a free flag, and
 * the list of stamps shown on that category's page. The nested Stamp carries an icon URL, an int
 * point cost and an id. It is separate from the top-level Stamp in this package.
 */
package com.ixberel.media17.modules.commentsticker.model;

import java.util.ArrayList;

public class StickerModel {
    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing StickerModel.
     * Code that creates one directly needs an outer instance, for example model.new Stamp().
     */
    public class Stamp{
        private String stampIconURL;
        private int point;
        private String stampID;

        public int getPoint() {
            return point;
        }

        public String getStampID() {
            return stampID;
        }

        public String getStampIconURL() {
            return stampIconURL;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setStampID(String stampID) {
            this.stampID = stampID;
        }

        public void setStampIconURL(String stampIconURL) {
            this.stampIconURL = stampIconURL;
        }
    }

    private String categoryIconURL;
    private boolean isFree;
    /**
     * May be null until set. StickerMenuView checks it for null before scanning it, but
     * StickerAdapter receives it as is.
     */
    private ArrayList<Stamp> stamps;
    private String categorySelectedIconURL;

    public String getCategoryIconURL() {
        return categoryIconURL;
    }

    public String getCategorySelectedIconURL() {
        return categorySelectedIconURL;
    }

    public ArrayList<Stamp> getStamps() {
        return stamps;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setCategoryIconURL(String categoryIconURL) {
        this.categoryIconURL = categoryIconURL;
    }

    public void setCategorySelectedIconURL(String categorySelectedIconURL) {
        this.categorySelectedIconURL = categorySelectedIconURL;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setStamps(ArrayList<Stamp> stamps) {
        this.stamps = stamps;
    }


}
