/*
 * Pairs two network quality detection results, one for the streamer side and one for the viewer
 * side, each mapped from its own JSON key.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;

public class TraceRouteModel {

    /**
     * The two sides use the same model type and differ only in their JSON keys, "streamer" and
     * "viewer".
     */
    @SerializedName("streamer")
    private NetworkQualityDetectionModel streamer;
    @SerializedName("viewer")
    private NetworkQualityDetectionModel viewer;

    public NetworkQualityDetectionModel getStreamer() {
        return streamer;
    }

    public NetworkQualityDetectionModel getViewer() {
        return viewer;
    }

    public void setStreamer(NetworkQualityDetectionModel streamer) {
        this.streamer = streamer;
    }

    public void setViewer(NetworkQualityDetectionModel viewer) {
        this.viewer = viewer;
    }
}
