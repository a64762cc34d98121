/*
 * Describes one video encoding profile that Gson fills from JSON: encode width and height, frame
 * rate, default, minimum, maximum, high- and low-quality bitrates, a profile level and a maximum
 * number of people. The @SerializedName annotations map JSON keys such as width, height and fps
 * onto fields with other names. Two nested @IntDef annotations list the profile levels and profile
 * change directions for compile-time checks only.
 */
package com.ixberel.media17.modules.livebroadcast.model;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StreamProfileModel {
    /**
     * the encode size of video
     */
    @SerializedName("width")
    private int encodeWidth;
    /**
     * Read from the JSON key height, matching width above.
     */
    @SerializedName("height")
    private int encodeHeight;
    /**
     * the default, minimum and maximum BPS of video
     */
    @SerializedName("highQualityBitRate")
    private int highQualityBitrate;
    @SerializedName("defaultBitRate")
    private int defaultBitRate;
    private int minBitRate;
    private int maxBitRate;
    @SerializedName("lowQualityBitRate")
    private int lowQualityBitrate;
    /**
     * the video frame rate
     */
    @SerializedName("fps")
    private int frameRate;
    @SerializedName("profile")
    private int profile;
    /**
     * Starts at 1; since the class has the implicit no-argument constructor, Gson runs this
     * initializer, so JSON without maxPeople leaves 1 rather than 0.
     */
    @SerializedName("maxPeople")
    private int maxPeople = 1;

    /**
     * SOURCE retention keeps this list out of the compiled class, so it guides lint only; levels
     * run 0 to 4 with NORMAL_NONE as 0, unlike VideoProfileModel.ProfileLevel, where 1 means 720P
     * rather than 360P.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ProfileLevel.NORMAL_NONE, ProfileLevel.NORMAL_360P, ProfileLevel.NORMAL_540P, ProfileLevel.NORMAL_720P, ProfileLevel.NORMAL_1080P})
    public @interface ProfileLevel {
        int NORMAL_NONE = 0;
        int NORMAL_360P = 1;
        int NORMAL_540P = 2;
        int NORMAL_720P = 3;
        int NORMAL_1080P = 4;
    }

    /**
     * Values start at 1, so 0 is not a status; like ProfileLevel, this is checked only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ProfileStatus.DOWNGRADE, ProfileStatus.UNCHANGED, ProfileStatus.UPGRADE})
    public @interface ProfileStatus {
        int DOWNGRADE = 1;
        int UNCHANGED = 2;
        int UPGRADE = 3;
    }

    public int getDefaultBitRate() {
        return defaultBitRate;
    }

    public int getEncodeHeight() {
        return encodeHeight;
    }

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHighQualityBitrate() {
        return highQualityBitrate;
    }

    public int getLowQualityBitrate() {
        return lowQualityBitrate;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }

    public int getMaxPeople() {
        return maxPeople;
    }

    public int getMinBitRate() {
        return minBitRate;
    }

    public int getProfile() {
        return profile;
    }

    public void setDefaultBitRate(int defaultBitRate) {
        this.defaultBitRate = defaultBitRate;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHighQualityBitrate(int highQualityBitrate) {
        this.highQualityBitrate = highQualityBitrate;
    }

    public void setLowQualityBitrate(int lowQualityBitrate) {
        this.lowQualityBitrate = lowQualityBitrate;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public void setMaxPeople(int maxPeople) {
        this.maxPeople = maxPeople;
    }

    public void setMinBitRate(int minBitRate) {
        this.minBitRate = minBitRate;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }
}
