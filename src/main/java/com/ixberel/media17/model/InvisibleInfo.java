/*
 * Carries an on/off flag with a start time and an end time, and can be passed between Android
 * components as a Parcel or stored through Java serialization. The Parcel constructor and
 * writeToParcel must handle the fields in the same order: enable as one byte, then startTime, then
 * endTime. The public CREATOR is what Android uses to rebuild instances from a parcel. The
 * constructor that reads a Parcel is the only one declared, so code outside the class has no
 * no-argument constructor to call.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InvisibleInfo implements Serializable, Parcelable {
    private boolean enable;
    private int startTime;
    private int endTime;//無效結束時間

    protected InvisibleInfo(Parcel in) {
        // Reads the flag back from the single byte written by writeToParcel, so any nonzero byte
        // counts as enabled.
        enable = in.readByte() != 0;
        startTime = in.readInt();
        endTime = in.readInt();
    }

    public static final Creator<InvisibleInfo> CREATOR = new Creator<InvisibleInfo>() {
        @Override
        public InvisibleInfo createFromParcel(Parcel in) {
            return new InvisibleInfo(in);
        }

        @Override
        public InvisibleInfo[] newArray(int size) {
            return new InvisibleInfo[size];
        }
    };

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as the byte 1 or 0, and the write order here must match the read
        // order in the Parcel constructor.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeInt(startTime);
        dest.writeInt(endTime);
    }
}
