/*
 * Read-only Gson mapping of a gift event between a sender and a receiver, identified by display
 * name. Along with the gift ID it carries the room host picture, the region and a room ID. It has
 * no setters, so values come only from deserialization. The room ID string is turned into an int
 * on each read.
 */
package com.ixberel.media17.model.pubnub;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.RegionModel;

public class LuckyBagModel {

    @SerializedName("giftID")
    private String giftId;

    /**
     * Filled from the JSON key "roomHostPicture".
     */
    @SerializedName("roomHostPicture")
    private String picture;

    @SerializedName("receiverDisplayName")
    private String receiverDisplayName;

    @SerializedName("region")
    private RegionModel region;

    @SerializedName("roomID")
    private String roomId;

    @SerializedName("senderDisplayName")
    private String senderDisplayName;

    public String getGiftId() {
        return giftId;
    }

    public String getPicture() {
        return picture;
    }

    public String getReceiverDisplayName() {
        return receiverDisplayName;
    }

    public RegionModel getRegion() {
        return region;
    }

    /**
     * Uses the same conversion as LiveStreamBroadcastModel.getRoomId: a null or empty value gives
     * 0, and text that cannot be parsed is logged and also gives 0.
     */
    public int getRoomId() {
        try {
            return TextUtils.isEmpty(roomId) ? 0 : Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            LogDog.Companion.i(e);
            return 0;
        }
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }
}
