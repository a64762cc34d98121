/*
 * Carries a level, a point count and two image URLs, and can travel as Serializable or through a
 * Parcel. The parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * Adding or reordering a field needs the same change in both places, or values shift into the
 * wrong fields.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GloryRoadInfoModel implements Serializable , Parcelable{

    private int level;
    private int point;
    private String iconURL;
    private String badgeIconURL;

    protected GloryRoadInfoModel(Parcel in) {
        level = in.readInt();
        point = in.readInt();
        iconURL = in.readString();
        badgeIconURL = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild parcelled instances; newArray only sizes an
     * empty array.
     */
    public static final Creator<GloryRoadInfoModel> CREATOR = new Creator<GloryRoadInfoModel>() {
        @Override
        public GloryRoadInfoModel createFromParcel(Parcel in) {
            return new GloryRoadInfoModel(in);
        }

        @Override
        public GloryRoadInfoModel[] newArray(int size) {
            return new GloryRoadInfoModel[size];
        }
    };

    public String getBadgeIconURL() {
        return badgeIconURL;
    }

    public void setBadgeIconURL(String badgeIconURL) {
        this.badgeIconURL = badgeIconURL;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(level);
        parcel.writeInt(point);
        parcel.writeString(iconURL);
        parcel.writeString(badgeIconURL);
    }
}
