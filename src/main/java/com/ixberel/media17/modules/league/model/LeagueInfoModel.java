/*
 * Carries a league's profile (name, owner, texts, images, member count, marquee state and custom
 * event info) between screens as a Parcelable; LeagueMemberManageFragment receives it through its
 * arguments. Most fields are read-only. Only the marquee state has a setter, and it stores the raw
 * int that getMarqueeState maps onto LeagueMarqueeStatus.
 */
package com.ixberel.media17.modules.league.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.modules.streamerevent.model.CustomEventInfoModel;

public class LeagueInfoModel implements Parcelable {
    /**
     * Public, and also returned by getID.
     */
    public String ID;
    private String name;
    /**
     * Full owner record, kept separately from ownerID. The member fragment compares this record's
     * user id, not ownerID, with the current user's id.
     */
    private DisplayInfo owner;
    private String ownerID;
    private String picture;
    private String description;
    private int memberCount;
    private int marqueeState;
    private String background;
    private String iconURL;
    private CustomEventInfoModel customEventInfo;

    /**
     * Reads in exactly the order writeToParcel writes: the owner comes after memberCount and
     * before marqueeState, and the custom event info is read with its own class loader. Changing
     * the order in one method without the other misreads every field after the change.
     */
    protected LeagueInfoModel(Parcel in) {
        ID = in.readString();
        name = in.readString();
        ownerID = in.readString();
        picture = in.readString();
        description = in.readString();
        memberCount = in.readInt();
        owner = (DisplayInfo) in.readSerializable();
        marqueeState = in.readInt();
        background = in.readString();
        iconURL = in.readString();
        customEventInfo = in.readParcelable(CustomEventInfoModel.class.getClassLoader());
    }

    public static final Creator<LeagueInfoModel> CREATOR = new Creator<LeagueInfoModel>() {
        @Override
        public LeagueInfoModel createFromParcel(Parcel in) {
            return new LeagueInfoModel(in);
        }

        @Override
        public LeagueInfoModel[] newArray(int size) {
            return new LeagueInfoModel[size];
        }
    };

    /**
     * Constant order matters, because getMarqueeState turns the stored int into a constant by
     * index.
     */
    public enum LeagueMarqueeStatus {
        NONE,
        ON,
        OFF
    }

    public String getBackground() {
        return background;
    }

    public CustomEventInfoModel getCustomEventInfo() {
        return customEventInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getID() {
        return ID;
    }

    public String getIconURL() {
        return iconURL;
    }

    /**
     * Uses the stored int as an index into the enum: 0 gives NONE, 1 gives ON and 2 gives OFF. Any
     * value of 3 or more falls back to ON, so 5 gives ON.
     */
    public LeagueMarqueeStatus getMarqueeState() {
        if (marqueeState < LeagueMarqueeStatus.values().length) {
            return LeagueMarqueeStatus.values()[marqueeState];
        }
        return LeagueMarqueeStatus.ON;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public DisplayInfo getOwner() {
        return owner;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public String getPicture() {
        return picture;
    }

    public void setMarqueeState(int marqueeState) {
        this.marqueeState = marqueeState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(name);
        dest.writeString(ownerID);
        dest.writeString(picture);
        dest.writeString(description);
        dest.writeInt(memberCount);
        dest.writeSerializable(owner);
        dest.writeInt(marqueeState);
        dest.writeString(background);
        dest.writeString(iconURL);
        dest.writeParcelable(customEventInfo, flags);
    }
}
