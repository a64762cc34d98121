/*
 * Wraps the mission list from the baggage missions request together with a refresh timestamp.
 */
package com.ixberel.media17.modules.mission.baggage.model;

import java.util.ArrayList;

public class BaggageMissions {
    /**
     * Has no default, so it stays null until set; the presenter treats an empty list as having no
     * missions.
     */
    private ArrayList<BaggageMission> missions;
    private long refreshTimestamp = 0;

    public ArrayList<BaggageMission> getMissions() {
        return missions;
    }

    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public void setMissions(ArrayList<BaggageMission> missions) {
        this.missions = missions;
    }

    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }
}
