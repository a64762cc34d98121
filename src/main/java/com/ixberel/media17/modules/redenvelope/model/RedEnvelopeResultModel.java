/*
 * Holds the outcome of opening a red envelope and can pass between Android components as a
 * Parcelable. The raw stats code is kept as an int and becomes a StatsType only when read. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.ixberel.media17.modules.redenvelope.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedEnvelopeResultModel implements Parcelable {

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<RedEnvelopeResultModel> CREATOR = new Creator<RedEnvelopeResultModel>() {
        @Override
        public RedEnvelopeResultModel createFromParcel(Parcel in) {
            return new RedEnvelopeResultModel(in);
        }

        @Override
        public RedEnvelopeResultModel[] newArray(int size) {
            return new RedEnvelopeResultModel[size];
        }
    };
    private int eventID;
    private int stats;
    private String additionalTextAndButtonColor;
    private String buttonTextColor;
    private int point;
    private String baggageItemID;
    private String giftID;
    private String resultDialogURL;
    /**
     * Boxed so that a missing expiration time can be told apart from 0; the parcel encodes it with
     * a presence byte.
     */
    private Long expirationTime;
    /**
     * Reads eventID, stats and point, then the five strings, in the same order writeToParcel uses.
     * That order differs from the field declarations, and any mismatch would shift every later
     * value.
     */
    protected RedEnvelopeResultModel(Parcel parcel) {
        this.eventID = parcel.readInt();
        this.stats = parcel.readInt();
        this.point = parcel.readInt();
        this.resultDialogURL = parcel.readString();
        this.buttonTextColor = parcel.readString();
        this.additionalTextAndButtonColor = parcel.readString();
        this.giftID = parcel.readString();
        this.baggageItemID = parcel.readString();
        byte hasExpirationTime = parcel.readByte();
        // A 0 byte means no time was written, so nothing more is read; any other byte is followed
        // by the long.
        if (hasExpirationTime == 0) {
            expirationTime = null;
        } else {
            expirationTime = parcel.readLong();
        }
    }

    /**
     * Leaves stats at 0, which getStats reports as DUMMY, and expirationTime null.
     */
    public RedEnvelopeResultModel() {
    }

    public String getAdditionalTextAndButtonColor() {
        return additionalTextAndButtonColor;
    }

    public String getBaggageItemID() {
        return baggageItemID;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public int getEventID() {
        return eventID;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }

    public String getGiftID() {
        return giftID;
    }

    public int getPoint() {
        return point;
    }

    public String getResultDialogURL() {
        return resultDialogURL;
    }

    /**
     * Maps the wire code: 1 SUCCESS, 2 FAILED, 3 ALREADY_PICK, 4 PX_BLOCK. Anything else, e.g. 0
     * or 9, yields DUMMY.
     */
    public StatsType getStats() {
        switch (stats) {
            case 1:
                return StatsType.SUCCESS;
            case 2:
                return StatsType.FAILED;
            case 3:
                return StatsType.ALREADY_PICK;
            case 4:
                return StatsType.PX_BLOCK;
            default:
                return StatsType.DUMMY;
        }
    }

    public void setAdditionalTextAndButtonColor(String additionalTextAndButtonColor) {
        this.additionalTextAndButtonColor = additionalTextAndButtonColor;
    }

    public void setBaggageItemID(String baggageItemID) {
        this.baggageItemID = baggageItemID;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setResultDialogURL(String resultDialogURL) {
        this.resultDialogURL = resultDialogURL;
    }

    /**
     * Takes the raw code without checking it; out-of-range values come back as DUMMY from
     * getStats.
     */
    public void setStats(int stats) {
        this.stats = stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventID);
        dest.writeInt(this.stats);
        dest.writeInt(this.point);
        dest.writeString(this.resultDialogURL);
        dest.writeString(this.buttonTextColor);
        dest.writeString(this.additionalTextAndButtonColor);
        dest.writeString(this.giftID);
        dest.writeString(this.baggageItemID);
        // For null only a 0 byte is written, which avoids unboxing a null Long, since that would
        // throw. Otherwise a 1 byte comes before the value.
        if (expirationTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expirationTime);
        }
    }

    public enum StatsType {
        DUMMY,
        SUCCESS,
        FAILED,
        ALREADY_PICK,
        PX_BLOCK
    }
}
