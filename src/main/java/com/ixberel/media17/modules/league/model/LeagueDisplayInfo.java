/*
 * Wraps a member's DisplayInfo with a barrage state, so it can be shown as a list row, passed in a
 * Parcel or serialized. The constructor is protected, so new instances come from CREATOR or from
 * deserialization, and there are no setters.
 */
package com.ixberel.media17.modules.league.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.fenvolor.core.ui.view.recyclerview.AdapterData;
import com.ixberel.media17.model.DisplayInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LeagueDisplayInfo implements Serializable, Parcelable, AdapterData {
    private DisplayInfo userInfo;
    @BarrageState
    private int barrageState;

    /**
     * Reads the fields in the order writeToParcel writes them: first the user info as a
     * Serializable, then the state int.
     */
    protected LeagueDisplayInfo(Parcel in) {
        userInfo = (DisplayInfo) in.readSerializable();
        barrageState = in.readInt();
    }

    public static final Creator<LeagueDisplayInfo> CREATOR = new Creator<LeagueDisplayInfo>() {
        @Override
        public LeagueDisplayInfo createFromParcel(Parcel in) {
            return new LeagueDisplayInfo(in);
        }

        @Override
        public LeagueDisplayInfo[] newArray(int size) {
            return new LeagueDisplayInfo[size];
        }
    };

    public @BarrageState int getBarrageState() {
        return barrageState;
    }

    public DisplayInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(userInfo);
        dest.writeInt(barrageState);
    }

    /**
     * Every instance reports row type 0, so a list of these uses a single view type.
     */
    @Override
    public int viewHolderType() {
        return 0;
    }

    /**
     * Barrage states are 0 for unknown, 1 for on and 2 for off; the annotation is kept only in
     * source.
     */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;

    @IntDef({
            STATE_UNKNOWN,
            STATE_ON,
            STATE_OFF
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BarrageState {
    }
}
