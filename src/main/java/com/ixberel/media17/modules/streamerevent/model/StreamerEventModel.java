/*
 * Carries a streamer event between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and CREATOR is what the
 * platform uses to rebuild the object. Apart from the Parcel path, only status and endTime have
 * setters.
 */
package com.ixberel.media17.modules.streamerevent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.media17.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A streamer's custom event (or a league custom event): goals, status and gifts. Status 1 is
 * active, 2 ended, 3 closed. Times are in seconds; realEndTime, when set, is preferred over endTime.
 */
public class StreamerEventModel implements Parcelable {

    private String eventID;

    private String userID;

    private String eventName;

    private String description;

    private long goalPoints;

    private long dailyGoalPoints;

    private int status;

    private int endTime;

    /**
     * Boxed so it can be null, meaning no real end time is set.
     */
    private Integer realEndTime;

    private ArrayList<GiftModel> gifts;

    public StreamerEventModel() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; any mismatch shifts
     * every later field.
     */
    protected StreamerEventModel(Parcel in) {
        eventID = in.readString();
        userID = in.readString();
        eventName = in.readString();
        description = in.readString();
        goalPoints = in.readLong();
        dailyGoalPoints = in.readLong();
        status = in.readInt();
        endTime = in.readInt();
        // readValue pairs with writeValue, so a null realEndTime comes back as null rather than as
        // 0.
        realEndTime = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds each gift through GiftModel's own CREATOR.
        gifts = in.createTypedArrayList(GiftModel.CREATOR);
    }

    public String getEventID() {
        return eventID;
    }

    public String getUserID() {
        return userID;
    }

    public String getEventName() {
        return eventName;
    }

    public String getDescription() {
        return description;
    }

    public long getGoalPoints() {
        return goalPoints;
    }

    public long getDailyGoalPoints() {
        return dailyGoalPoints;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public Integer getRealEndTime() {
        return realEndTime;
    }

    /**
     * Returns the stored list itself, which may be null if none was ever set.
     */
    public List<GiftModel> getGifts() {
        return gifts;
    }

    public static final Creator<StreamerEventModel> CREATOR = new Creator<StreamerEventModel>() {
        @Override
        public StreamerEventModel createFromParcel(Parcel in) {
            return new StreamerEventModel(in);
        }

        @Override
        public StreamerEventModel[] newArray(int size) {
            return new StreamerEventModel[size];
        }
    };

    /**
     * 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the Parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventID);
        dest.writeString(userID);
        dest.writeString(eventName);
        dest.writeString(description);
        dest.writeLong(goalPoints);
        dest.writeLong(dailyGoalPoints);
        dest.writeInt(status);
        dest.writeInt(endTime);
        dest.writeValue(realEndTime);
        dest.writeTypedList(gifts);
    }
}
