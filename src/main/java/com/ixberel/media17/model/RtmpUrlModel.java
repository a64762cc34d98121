/*
 * Describes one publish or playback endpoint: a provider number, a main URL with low and high
 * quality variants, a stream type and profile, a weight and a throttle flag. It implements
 * Android's Parcelable so it can be passed between components, with a constructor that reads a
 * Parcel and writeToParcel that writes one. The two must handle the same fields in the same order,
 * because a Parcel holds values by position only.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RtmpUrlModel implements Parcelable {

    /**
     * The provider and URL fields are public as well as having accessors, so code may write them
     * directly.
     */
    public int provider;
    public String url;
    public String urlLowQuality;
    public String urlHighQuality;
    /**
     * The Parcel constructor replaces this default with whatever string was written, so the
     * default does not survive a round trip.
     */
    private String streamType = "rtmp";
    private int streamProfile;
    private int weight;
    private boolean throttle;

    /**
     * Reads exactly the sequence writeToParcel writes: int, three strings, string, int, int and
     * one byte; any change to one side must be made to the other, or later fields read the wrong
     * bytes.
     */
    protected RtmpUrlModel(Parcel in) {
        provider = in.readInt();
        url = in.readString();
        urlLowQuality = in.readString();
        urlHighQuality = in.readString();
        streamType = in.readString();
        streamProfile = in.readInt();
        weight = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        throttle = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<RtmpUrlModel> CREATOR = new Creator<RtmpUrlModel>() {
        @Override
        public RtmpUrlModel createFromParcel(Parcel in) {
            return new RtmpUrlModel(in);
        }

        @Override
        public RtmpUrlModel[] newArray(int size) {
            return new RtmpUrlModel[size];
        }
    };

    public int getProvider() {
        return provider;
    }

    public int getStreamProfile() {
        return streamProfile;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlHighQuality() {
        return urlHighQuality;
    }

    public String getUrlLowQuality() {
        return urlLowQuality;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isThrottle() {
        return throttle;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setStreamProfile(int streamProfile) {
        this.streamProfile = streamProfile;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setThrottle(boolean throttle) {
        this.throttle = throttle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlHighQuality(String urlHighQuality) {
        this.urlHighQuality = urlHighQuality;
    }

    public void setUrlLowQuality(String urlLowQuality) {
        this.urlLowQuality = urlLowQuality;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provider);
        dest.writeString(url);
        dest.writeString(urlLowQuality);
        dest.writeString(urlHighQuality);
        dest.writeString(streamType);
        dest.writeInt(streamProfile);
        dest.writeInt(weight);
        // Parcel is written here without a boolean, so the flag goes in as one byte, 1 for true
        // and 0 for false.
        dest.writeByte((byte) (throttle ? 1 : 0));
    }
}
