/*
 * Parcelable wrapper telling whether a custom streamer event is available, with a localized
 * message for the unavailable case and the event itself; its one constructor builds instances from
 * a Parcel through CREATOR.
 */
package com.ixberel.media17.modules.streamerevent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.media17.model.I18TokenModel;

public class CustomEventInfoModel implements Parcelable {

    private boolean isAvailable;

    private I18TokenModel unAvailMessage;

    private StreamerEventModel customEvent;

    /**
     * Reads the byte flag, then the message, then the event, matching writeToParcel's order;
     * changing one side without the other misreads every later field.
     */
    protected CustomEventInfoModel(Parcel in) {
        isAvailable = in.readByte() != 0;
        unAvailMessage = in.readParcelable(I18TokenModel.class.getClassLoader());
        customEvent = in.readParcelable(StreamerEventModel.class.getClassLoader());
    }

    public StreamerEventModel getCustomEvent() {
        return customEvent;
    }

    public I18TokenModel getUnAvailMessage() {
        return unAvailMessage;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public static final Creator<CustomEventInfoModel> CREATOR = new Creator<CustomEventInfoModel>() {
        @Override
        public CustomEventInfoModel createFromParcel(Parcel in) {
            return new CustomEventInfoModel(in);
        }

        @Override
        public CustomEventInfoModel[] newArray(int size) {
            return new CustomEventInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes through the parcel as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeParcelable(unAvailMessage, flags);
        dest.writeParcelable(customEvent, flags);
    }

}
