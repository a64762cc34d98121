/*
 * Holds an int last-update timestamp and a force-show flag, both readable and settable; forceShow
 * starts as false.
 */
package com.ixberel.media17.model;

/**
 * RedSpot Model.
 */

public class RedSpotModel {

    private int lastUpdateTimestamp;
    private boolean forceShow = false;

    public int getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setLastUpdateTimestamp(int lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

}
