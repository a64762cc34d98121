package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The program a streamer's user info carries (userInfo.programInfo): its name, pictures and
 * schedule message.
 */
public class ProgramInfoModel implements Parcelable {

    private String name;
    private String profilePicture;
    private String listPicture;
    private String scheduleMsg;

    protected ProgramInfoModel(Parcel in) {
        name = in.readString();
        profilePicture = in.readString();
        listPicture = in.readString();
        scheduleMsg = in.readString();
    }

    public static final Creator<ProgramInfoModel> CREATOR = new Creator<ProgramInfoModel>() {
        @Override
        public ProgramInfoModel createFromParcel(Parcel in) {
            return new ProgramInfoModel(in);
        }

        @Override
        public ProgramInfoModel[] newArray(int size) {
            return new ProgramInfoModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getListPicture() {
        return listPicture;
    }

    public String getScheduleMsg() {
        return scheduleMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(profilePicture);
        dest.writeString(listPicture);
        dest.writeString(scheduleMsg);
    }
}
