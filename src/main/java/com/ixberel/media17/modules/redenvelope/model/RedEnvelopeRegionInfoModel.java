/*
 * Read-only pair of a region mode number and a list of region strings; unset fields stay 0 or
 * null.
 */
package com.ixberel.media17.modules.redenvelope.model;

import java.util.List;

public class RedEnvelopeRegionInfoModel {

    private int regionMode;
    private List<String> regions;

    public int getRegionMode() {
        return regionMode;
    }

    public List<String> getRegions() {
        return regions;
    }
}
