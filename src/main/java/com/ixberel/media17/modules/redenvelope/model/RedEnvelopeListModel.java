/*
 * Read-only holder of countdown and event times, the envelope list and region settings. With no
 * setters, any field left unset stays 0 or null.
 */
package com.ixberel.media17.modules.redenvelope.model;

import java.util.List;

public class RedEnvelopeListModel {

    private int countdownTime;
    private int eventTime;
    private List<RedEnvelopeModel> redEnvelopes;
    private int regionMode;
    private List<String> regions;

    public int getCountdownTime() {
        return countdownTime;
    }

    public int getEventTime() {
        return eventTime;
    }

    public List<RedEnvelopeModel> getRedEnvelopes() {
        return redEnvelopes;
    }

    public int getRegionMode() {
        return regionMode;
    }

    public List<String> getRegions() {
        return regions;
    }
}
