/*
 * Maps a live-stream broadcast payload from JSON with Gson. It holds colors, feature type, icon,
 * gift IDs, an i18n token, per-user messages, the room host picture, the region and the room ID.
 * Each @SerializedName ties a field to its JSON key, and several Java names differ from their
 * keys. The room ID is kept as the received string and is exposed as an int through getRoomId.
 * Apart from setIndividualMsgs, values come only from deserialization.
 */
package com.ixberel.media17.model.pubnub;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.RegionModel;
import com.ixberel.media17.modules.individualmsg.model.IndividualMsgModel;

import java.util.List;

public class LiveStreamBroadcastModel {

    @SerializedName("bgColor")
    private String bgColor;

    @SerializedName("bgColor2")
    private String bgColor2;

    @SerializedName("featureType")
    private String featureType;

    @SerializedName("fgColor")
    private String fgColor;

    /**
     * Filled from the JSON key "giftIDs".
     */
    @SerializedName("giftIDs")
    private List<String> giftIdList;

    /**
     * Filled from the JSON key "token", not "i18nToken".
     */
    @SerializedName("token")
    private I18TokenModel i18nToken;

    @SerializedName("icon")
    private String icon;

    @SerializedName("individualMsgs")
    private List<IndividualMsgModel> individualMsgs;

    /**
     * Filled from the JSON key "roomHostPicture", so this is the room host's picture.
     */
    @SerializedName("roomHostPicture")
    private String picture;

    @SerializedName("region")
    private RegionModel region;

    /**
     * Kept as a string exactly as received; getRoomId does the int conversion every time it is
     * called.
     */
    @SerializedName("roomID")
    private String roomId;

    public String getBgColor() {
        return bgColor;
    }

    public String getBgColor2() {
        return bgColor2;
    }

    public String getFeatureType() {
        return featureType;
    }

    public String getFgColor() {
        return fgColor;
    }

    public List<String> getGiftIdList() {
        return giftIdList;
    }

    public I18TokenModel getI18nToken() {
        return i18nToken;
    }

    public String getIcon() {
        return icon;
    }

    public List<IndividualMsgModel> getIndividualMsgs() {
        return individualMsgs;
    }

    public String getPicture() {
        return picture;
    }

    public RegionModel getRegion() {
        return region;
    }

    /**
     * A null or empty string gives 0. Text that is not a number, or that falls outside the int
     * range, throws NumberFormatException, which is logged and also gives 0. For example, "123"
     * gives 123, while "12a" and "3000000000" both give 0. A result of 0 therefore cannot tell a
     * missing ID from a bad one.
     */
    public int getRoomId() {
        try {
            return TextUtils.isEmpty(roomId) ? 0 : Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            LogDog.Companion.i(e);
            return 0;
        }
    }

    /**
     * The only setter, so the message list is the one field that can be replaced after parsing.
     */
    public void setIndividualMsgs(List<IndividualMsgModel> individualMsgs) {
        this.individualMsgs = individualMsgs;
    }
}
