/*
 * Holds a program's details and makes them Parcelable so they can be put in a Bundle or Intent.
 * The Parcel constructor reads fields in the order writeToParcel writes them: programID, type,
 * episodeCount, then five strings. The two methods must change together, or every later field is
 * misread.
 */
package com.ixberel.media17.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The program a streamer's user info carries (userInfo.programInfo): its id, kind, name, pictures,
 * episode count, description and schedule message.
 */
public class ProgramInfoModel implements Parcelable {

    public enum ProgramType {
        TRIVIA,
        TRIVIA_TV
    }

    private String programID;
    private ProgramType type;
    private int episodeCount;
    private String description;
    private String name;
    private String profilePicture;
    private String listPicture;
    private String scheduleMsg;

    protected ProgramInfoModel(Parcel in) {
        programID = in.readString();
        int typeOrdinal = in.readInt();
        // A negative value stands for a null type; any other value indexes values(), so reordering
        // or removing ProgramType constants changes the type a parcel maps to, or throws
        // ArrayIndexOutOfBoundsException.
        type = typeOrdinal < 0 ? null : ProgramType.values()[typeOrdinal];
        episodeCount = in.readInt();
        description = in.readString();
        name = in.readString();
        profilePicture = in.readString();
        listPicture = in.readString();
        scheduleMsg = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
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

    public String getProgramID() {
        return programID;
    }

    public ProgramType getType() {
        return type;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public String getDescription() {
        return description;
    }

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
        dest.writeString(programID);
        // TRIVIA is written as 0, TRIVIA_TV as 1 and null as -1, the marker the constructor
        // checks.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(episodeCount);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(profilePicture);
        dest.writeString(listPicture);
        dest.writeString(scheduleMsg);
    }
}
