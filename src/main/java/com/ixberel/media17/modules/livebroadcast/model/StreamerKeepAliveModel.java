/*
 * Holds values that Gson fills from JSON: a duration, lower and upper bit values, message and
 * global message providers, an RTMP provider code, a push IP and incentive info. getRtmpIP and
 * isIncentiveFeatureEnabled are marked for absent values; the other accessors pass ints through.
 */
package com.ixberel.media17.modules.livebroadcast.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.modules.incentive.IncentiveConfig;

public class StreamerKeepAliveModel {
    private int duration;

    /**
     * Two independent ints; nothing here checks that lowerBit is at most upperBit.
     */
    private int lowerBit;
    private int upperBit;
    private int messageProvider;
    @SerializedName("globalMessageProvider")
    private int globalMessageProvider;
    /**
     * An int code here, whereas GetRtmpModel and RtmpCreateModel hold rtmpProvider as a String.
     */
    private int rtmpProvider;

    /**
     * Read from the JSON key pushIP, so the name rtmpIP never appears in the JSON.
     */
    @SerializedName("pushIP") private String rtmpIP;
    /**
     * Read from incentiveInfo; when that key is missing the field stays null.
     */
    @SerializedName("incentiveInfo")
    @Nullable
    private IncentiveConfig incentiveFeatureEnabled;

    public int getDuration() {
        return duration;
    }

    public int getGlobalMessageProvider() {
        return globalMessageProvider;
    }

    public int getLowerBit() {
        return lowerBit;
    }

    public int getMessageProvider() {
        return messageProvider;
    }

    @Nullable
    public String getRtmpIP() {
        return rtmpIP;
    }

    public int getRtmpProvider() {
        return rtmpProvider;
    }

    public int getUpperBit() {
        return upperBit;
    }

    /**
     * Gives false when the incentive info is null, otherwise whatever its getFeatureEnabled()
     * returns, so callers need no null check.
     */
    @Nullable
    public boolean isIncentiveFeatureEnabled() {
        return incentiveFeatureEnabled != null && incentiveFeatureEnabled.getFeatureEnabled();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLowerBit(int lowerBit) {
        this.lowerBit = lowerBit;
    }

    public void setMessageProvider(int messageProvider) {
        this.messageProvider = messageProvider;
    }

    public void setRtmpIP(String rtmpIP) {
        this.rtmpIP = rtmpIP;
    }

    public void setRtmpProvider(int rtmpProvider) {
        this.rtmpProvider = rtmpProvider;
    }

    public void setUpperBit(int upperBit) {
        this.upperBit = upperBit;
    }

}
