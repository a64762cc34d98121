/*
 * Gson model for latency settings: two thresholds, a retry count, and two
 * NetworkQualityDetectionModel values for streamer and viewer. The @SerializedName annotations map
 * snake_case JSON keys onto camelCase fields. A Java field can therefore be renamed without
 * changing the JSON, but changing an annotation string changes which key is read.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;

public class PingModel {

    /**
     * Both thresholds and retryTimes are ints that fall back to 0 when their keys are missing.
     */
    @SerializedName("high_latency_threshold")
    private int highLatencyThreshold;

    @SerializedName("low_latency_threshold")
    private int lowLatencyThreshold;

    @SerializedName("retry_times")
    private int retryTimes;

    @SerializedName("streamer")
    private NetworkQualityDetectionModel streamer;

    @SerializedName("viewer")
    private NetworkQualityDetectionModel viewer;

    public int getHighLatencyThreshold() {
        return highLatencyThreshold;
    }

    public int getLowLatencyThreshold() {
        return lowLatencyThreshold;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public NetworkQualityDetectionModel getStreamer() {
        return streamer;
    }

    public NetworkQualityDetectionModel getViewer() {
        return viewer;
    }

    public void setHighLatencyThreshold(int highLatencyThreshold) {
        this.highLatencyThreshold = highLatencyThreshold;
    }

    public void setLowLatencyThreshold(int lowLatencyThreshold) {
        this.lowLatencyThreshold = lowLatencyThreshold;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setStreamer(NetworkQualityDetectionModel streamer) {
        this.streamer = streamer;
    }

    public void setViewer(NetworkQualityDetectionModel viewer) {
        this.viewer = viewer;
    }
}
