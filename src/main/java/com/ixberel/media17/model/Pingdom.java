/*
 * Read-only holder of a host, an interval in seconds and a mode; with no setters or constructor
 * here, the fields keep null and 0 unless filled reflectively, as a JSON mapper would.
 */
package com.ixberel.media17.model;

public class Pingdom {
    private String host;
    private int interval_secs;
    private int mode;

    public String getHost() {
        return host;
    }

    public int getInterval_secs() {
        return interval_secs;
    }

    public int getMode() {
        return mode;
    }

}
