/*
 * Holds one video encoding profile without JSON annotations: encode width and height, default,
 * minimum and maximum bitrates and frame rate, all plain ints that default to 0 and pass through
 * the accessors unchanged. It lacks the high- and low-quality bitrates, profile level and people
 * count that StreamProfileModel has.
 */
package com.ixberel.media17.modules.livebroadcast.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoProfileModel {
    /**
     * the encode size of video
     */
    private int encodeWidth;
    private int encodeHeight;
    /**
     * the default, minimum and maximum BPS of video
     */
    private int defaultBitRate;
    /**
     * No method checks that minBitRate, defaultBitRate and maxBitRate are in rising order, so each
     * can be set to any value in any order.
     */
    private int minBitRate;
    private int maxBitRate;
    /**
     * the video frame rate
     */
    private int frameRate;

    /**
     * Only two levels exist here, 0 for 360P and 1 for 720P; the same ints mean other levels in
     * StreamProfileModel.ProfileLevel, where 1 is 360P and 720P is 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ProfileLevel.NORMAL_360P, ProfileLevel.NORMAL_720P})
    public @interface ProfileLevel {
        int NORMAL_360P = 0;
        int NORMAL_720P = 1;
    }

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public int getEncodeHeight() {
        return encodeHeight;
    }

    public int getDefaultBitRate() {
        return defaultBitRate;
    }

    public int getMinBitRate() {
        return minBitRate;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public void setDefaultBitRate(int defaultBitRate) {
        this.defaultBitRate = defaultBitRate;
    }

    public void setMinBitRate(int minBitRate) {
        this.minBitRate = minBitRate;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }
}
