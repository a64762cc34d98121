/*
 * Holds a list of VodModel items with a random flag; the getter returns the stored list itself,
 * which is null until set.
 */
package com.ixberel.media17.model;

import java.util.List;

public class NonscheduledVods {

    private boolean random;
    private List<VodModel> vods;

    public boolean isRandom() {
        return random;
    }

    public List<VodModel> getVods() {
        return vods;
    }

    public void setRandom(boolean random) {
        this.random = random;
    }

    public void setVods(List<VodModel> vods) {
        this.vods = vods;
    }
}
