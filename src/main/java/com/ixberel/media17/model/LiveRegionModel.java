package com.ixberel.media17.model;

/**
 * A region that has live streams, with how many are live there.
 */
public class LiveRegionModel {
    private String region;
    private int liveCount;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }
}
