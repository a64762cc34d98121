/*
 * Holds an encoded video width and height with a high- and a low-quality bitrate as plain ints
 * that default to 0; the accessors pass them through unchanged, and nothing checks that the high
 * bitrate exceeds the low one.
 */
package com.ixberel.media17.modules.livebroadcast.model;

public class VideoQualityParamModel {
    /**
     * These names differ from StreamProfileModel's encodeWidth and highQualityBitrate, so matching
     * the two classes by field name would not pair them.
     */
    private int encodedVideoWidth;
    private int encodedVideoHeight;
    private int highQualityBitRate;
    private int lowQualityBitRate;


    public int getEncodedVideoHeight() {
        return encodedVideoHeight;
    }

    public int getEncodedVideoWidth() {
        return encodedVideoWidth;
    }

    public int getHighQualityBitRate() {
        return highQualityBitRate;
    }

    public int getLowQualityBitRate() {
        return lowQualityBitRate;
    }

    public void setEncodedVideoHeight(int encodedVideoHeight) {
        this.encodedVideoHeight = encodedVideoHeight;
    }

    public void setEncodedVideoWidth(int encodedVideoWidth) {
        this.encodedVideoWidth = encodedVideoWidth;
    }

    public void setHighQualityBitRate(int highQualityBitRate) {
        this.highQualityBitRate = highQualityBitRate;
    }

    public void setLowQualityBitRate(int lowQualityBitRate) {
        this.lowQualityBitRate = lowQualityBitRate;
    }
}
