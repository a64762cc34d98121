/*
 * Carries one live-stream info update: an integer type code plus payload fields, namely mute flag,
 * viewer count, achievement value and commodity. Which field matters depends on the type.
 * getLiveInfoType maps the code to LiveInfoType by ordinal. Two Gson factories parse either the
 * whole string or a JSON string nested under a given key.
 */
package com.ixberel.media17.model.pubnub;

import com.google.gson.Gson;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.CommodityInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInfoPubnub {
    /**
     * The ordinal is the wire code: MUTE 0, LIVEVIEWERCOUNT 1, FIRST_RANK 2, LEVELUP 3, AUCTION 4.
     * Reordering these constants changes how incoming types are read.
     */
    public enum LiveInfoType {
        MUTE,
        LIVEVIEWERCOUNT,
        FIRST_RANK,
        LEVELUP,
        AUCTION;
    }

    private CommodityInfoModel commodity;

    /**
     * Stored as a long, but setAchievementValue takes an int and widens it, so values set in code
     * cannot go past the int range.
     */
    private long achievementValue;

    private int liveViewerCount;

    private boolean mute;

    private int type;

    /**
     * Parses the whole string directly with Gson. Any JSON key that is absent leaves its field at
     * the Java default (0, false or null).
     */
    public static LiveInfoPubnub objectFromData(String str){
        return new Gson().fromJson(str, LiveInfoPubnub.class);
    }

    public long getAchievementValue() {
        return achievementValue;
    }

    public CommodityInfoModel getCommodity() {
        return commodity;
    }

    /**
     * Unlike LiveEnterPubnub.getAnimationType, this returns null for an unknown code. For example,
     * a type of 5 gives null, so callers must check for null before switching on the result.
     */
    public LiveInfoType getLiveInfoType() {
        if (type == LiveInfoType.MUTE.ordinal()) {
            return LiveInfoType.MUTE;
        } else if (type == LiveInfoType.LIVEVIEWERCOUNT.ordinal()) {
            return LiveInfoType.LIVEVIEWERCOUNT;
        } else if (type == LiveInfoType.FIRST_RANK.ordinal()) {
            return LiveInfoType.FIRST_RANK;
        } else if (type == LiveInfoType.LEVELUP.ordinal()) {
            return LiveInfoType.LEVELUP;
        } else if (type == LiveInfoType.AUCTION.ordinal()) {
            return LiveInfoType.AUCTION;
        } else {
            return null;
        }
    }

    public int getLiveViewerCount() {
        return this.liveViewerCount;
    }

    public int getType() {
        return this.type;
    }

    public boolean isMute() {
        return this.mute;
    }

    public void setAchievementValue(int achievementValue) {
        this.achievementValue = achievementValue;
    }

    public void setCommodity(CommodityInfoModel commodity) {
        this.commodity = commodity;
    }

    public void setLiveViewerCount(int liveViewerCount) {
        this.liveViewerCount = liveViewerCount;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parses the outer object, reads the value under key as a string, then parses that string with
     * Gson. Malformed outer JSON or a missing key throws JSONException, which is logged and gives
     * null. Only JSONException is caught, so a Gson parse error in the inner string propagates to
     * the caller.
     */
    public static LiveInfoPubnub objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), LiveInfoPubnub.class);
        } catch (JSONException e) {
            LogDog.Companion.i(e);
        }

        return null;
    }

}
