/*
 * Gson model for a user in follow lists, with a name, a display name, a follow flag, live info, an
 * id and a picture URL. It falls back from display name to name and treats a non-empty live stream
 * id as streaming now.
 */
package com.ixberel.media17.modules.follow.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.UserModel;

public class DisplayInfoFollow {

    private String displayName;

    private String name;

    /**
     * Has no SerializedName, so Gson matches the JSON key "isFollowing" by field name.
     * setFollowing changes it locally.
     */
    private boolean isFollowing;

    @SerializedName("onliveInfo")
    private UserModel.LiveInfo onLiveInfo;

    @SerializedName("userID")
    private String userId;

    @SerializedName("picture")
    private String pictureUrl;

    /**
     * Falls back to name only when displayName is empty and name is not. For example, ("", "amy")
     * gives "amy", while ("", "") gives the empty displayName.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(name)) {
            return name;
        }
        return displayName;
    }

    public String getName() {
        return name;
    }

    public UserModel.LiveInfo getOnLiveInfo() {
        return onLiveInfo;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    /**
     * Requires both live info and a non-empty live stream id. Live info with an empty id counts as
     * not streaming.
     */
    public boolean isStreamingNow() {
        return onLiveInfo != null
                && !TextUtils.isEmpty(onLiveInfo.getLiveStreamID());
    }
}
