/*
 * Gson-mapped army invitation holding the streamer's DisplayInfo and the list of invited users.
 */
package com.ixberel.media17.modules.army.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.DisplayInfo;

import java.util.List;

public class ArmyInvitation {

    @SerializedName("users")
    private List<DisplayInfo> invitedUserList;

    @SerializedName("streamer")
    private DisplayInfo streamer;

    public List<DisplayInfo> getInvitedUserList() {
        return invitedUserList;
    }

    public DisplayInfo getStreamer() {
        return streamer;
    }

    /**
     * Gives an empty string when no streamer was deserialized, otherwise whatever getDisplayName
     * returns.
     */
    public String getStreamerName() {
        if (streamer == null) {
            return "";
        }
        return streamer.getDisplayName();
    }
}
