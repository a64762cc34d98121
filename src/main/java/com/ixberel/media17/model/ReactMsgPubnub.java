/*
 * Holds a reaction message's type, open ID, display user, level, glory road mode and info, and
 * streamer type. Gson's SerializedName maps gloryroadInfo to the JSON key "gloryroadInfo". Every
 * field has a getter, but only glory road mode, glory road info, level and open ID have setters.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;

/**
 * React Msg Pubnub.
 */

public class ReactMsgPubnub {

    private int type;
    private String openID;
    private DisplayUserPubnub displayUser;
    private int level;
    private int gloryroadMode;
    /**
     * Gson uses this string as the JSON key, and it matches the field name.
     */
    @SerializedName("gloryroadInfo")
    private GloryRoadInfoModel gloryroadInfo;
    /**
     * Starts at 0 and has no setter in this class.
     */
    private int streamerType = 0;

    public DisplayUserPubnub getDisplayUser() {
        return this.displayUser;
    }

    /**
     * The accessor names use "GloryRoad" while the field is gloryroadMode; Gson maps fields by
     * their names, not by accessor names.
     */
    public int getGloryRoadMode() {
        return this.gloryroadMode;
    }

    public GloryRoadInfoModel getGloryroadInfo() {
        return this.gloryroadInfo;
    }

    public int getLevel() {
        return this.level;
    }

    public String getOpenID() {
        return this.openID;
    }

    public int getStreamerType() {
        return this.streamerType;
    }

    public int getType() {
        return this.type;
    }

    public void setGloryRoadMode(int gloryroadMode) {
        this.gloryroadMode = gloryroadMode;
    }

    public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
        this.gloryroadInfo = gloryroadInfo;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

}
