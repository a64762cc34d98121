/*
 * Pairs a region mode number with an optional list of region strings, mapped from the JSON keys
 * "regionMode" and "regions". The constants DUMMY, ALL, INCLUDE and EXCLUDE give the mode values 0
 * to 3, but the constructor stores whatever int it receives without checking it. The region list
 * has no setter and may be null, as its Nullable getter signals.
 */
package com.ixberel.media17.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Region Model.
 */

public class RegionModel {

    public final static int DUMMY = 0;
    public final static int ALL = 1;
    public final static int INCLUDE = 2;
    public final static int EXCLUDE = 3;

    @SerializedName("regionMode")
    private @RegionMode
    int regionMode;
    @SerializedName("regions")
    private List<String> regionList;

    public RegionModel(int regionMode) {
        this.regionMode = regionMode;
    }

    /**
     * Declares no elements, target or retention, so it carries no data and, under the default
     * class retention, cannot be read by reflection at runtime.
     */
    public @interface RegionMode {}

    @Nullable
    public List<String> getRegionList() {
        return regionList;
    }

    @Nullable
    public int getRegionMode() {
        return regionMode;
    }

    /**
     * Prints the list with the list's own toString, e.g. RegionModel{regionMode=2, regionList=[A,
     * B]}, or regionList=null when none was set.
     */
    @Override
    public String toString() {
        return "RegionModel{" +
                "regionMode=" + regionMode +
                ", regionList=" + regionList +
                '}';
    }
}
