/*
 * Read-only holder for an animation's ID, two download addresses, an MD5 string and an int type,
 * with no setters, so Gson fills it by reflection.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;

public class AnimationModel {

    private String URL;
    private String webpURL;
    private String animationID;
    private String md5;
    @SerializedName("androidType")
    private int androidType;

    public int getAndroidType() {
        return androidType;
    }

    public String getId() {
        return animationID;
    }

    public String getMd5() {
        return md5;
    }

    public String getURL() {
        return URL;
    }

    public String retWebpURL() {
        return webpURL;
    }

}
