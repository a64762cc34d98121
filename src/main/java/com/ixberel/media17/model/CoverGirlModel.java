/*
 * Wraps the Android entry of a cover girl payload.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;

/**
 * Cover girl model
 */
public class CoverGirlModel {

    /**
     * Gson binds the JSON key "android" here. There is no setter, so it is filled only by
     * deserialization.
     */
    @SerializedName("android") private AndroidSystem android;

    public AndroidSystem getAndroid() {
        return android;
    }
}
