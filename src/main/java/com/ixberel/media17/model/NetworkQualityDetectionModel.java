/*
 * Carries network quality check settings as Gson reads them: a host string, an int interval and an
 * int apply version, each bound to its JSON key by @SerializedName.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;

public class NetworkQualityDetectionModel {

    @SerializedName("host")
    private String host;
    @SerializedName("interval")
    private int interval;
    /**
     * The key android_apply_version fills applyVersion; renaming the Java field leaves parsing
     * unchanged, but editing the key string changes which value is read.
     */
    @SerializedName("android_apply_version")
    private int applyVersion;

    public int getApplyVersion() {
        return applyVersion;
    }

    public String getHost() {
        return host;
    }

    public int getInterval() {
        return interval;
    }

    public void setApplyVersion(int applyVersion) {
        this.applyVersion = applyVersion;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
