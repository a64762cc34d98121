/*
 * Groups one schedule view: a list of scheduled VODs, a holder for VODs that are not scheduled,
 * and an optional live stream.
 */
package com.ixberel.media17.model;

import java.util.List;

public class ScheduleTVModel {

    private List<VodModel> scheduledVods;
    private NonscheduledVods nonscheduledVods;
    private LiveModel live;

    public LiveModel getLive() {
        return live;
    }

    /**
     * True whenever a live entry was set, with no further check on its contents.
     */
    public boolean hasLive() {
        return live != null;
    }

    public NonscheduledVods getNonscheduledVods() {
        return nonscheduledVods;
    }

    public List<VodModel> getScheduledVods() {
        return scheduledVods;
    }

}
