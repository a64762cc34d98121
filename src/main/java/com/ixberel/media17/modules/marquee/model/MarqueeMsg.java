/*
 * Gson-mapped payload of one marquee message, together with the integer codes that describe it.
 * The type field holds a MARQUEE_TYPE code (0 to 2) and featureType holds a FEATURE_TYPE code.
 * @SerializedName maps the JSON keys roomID, token and individualMsgs, while the other fields use
 * their own names as keys. Getters and setters only read and write fields, and logString() builds
 * a readable dump for logs.
 */
package com.ixberel.media17.modules.marquee.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.RegionModel;
import com.ixberel.media17.modules.individualmsg.model.IndividualMsgModel;

import java.util.List;

public class MarqueeMsg {

    public static final int MARQUEE_TYPE_NORMAL =0;

    public static final int MARQUEE_TYPE_ICON =1;

    public static final int MARQUEE_TYPE_AVATAR =2;

    /**
     * Has no members or value list; it only labels fields and parameters that hold a MARQUEE_TYPE
     * code.
     */
    public @interface MarqueeType {

    }

    /**
     * Feature codes run from 0 to 19 and then jump to 23. MarqueeUtils matches them by exact
     * number in a map and in a switch, so a new code must not reuse an existing value: the map
     * would overwrite the old entry, and a switch with two equal case labels does not compile.
     */
    public static final int FEATURE_TYPE_DEFAULT = 0;

    public static final int FEATURE_TYPE_SYSTEM = 1;

    public static final int FEATURE_TYPE_OPERATION =2;

    public static final int FEATURE_TYPE_POKE_CHALLENGE_SUCCESS =3;

    public static final int FEATURE_TYPE_LEADER_BOARD_DAILY_RANK =4;

    public static final int FEATURE_TYPE_LUCKY_BAG =5;

    public static final int FEATURE_TYPE_RED_ENVELOP_NOTICE =6;

    public static final int FEATURE_TYPE_RED_ENVELOP_PROMOTE =7;

    public static final int FEATURE_TYPE_RED_ENVELOP_CUSTOM =8;

    public static final int FEATURE_TYPE_GIFT_SLOT =9;

    public static final int FEATURE_TYPE_SPORTS_CAR_STREAMER =10;

    public static final int FEATURE_TYPE_SPORTS_CAR_X50_PRIZE =11;

    public static final int FEATURE_TYPE_MARQUEE_COMMENT =12;

    public static final int FEATURE_TYPE_GIFT_PRODUCER =13;

    public static final int FEATURE_TYPE_GIFT_BARRAGE =14;

    public static final int FEATURE_TYPE_GIFT_MARQUEE =15;

    public static final int FEATURE_TYPE_POINT_ACHIEVEMENT =16;

    public static final int FEATURE_TYPE_MONSTER_BATTLE_SUCCESS =17;

    public static final int FEATURE_TYPE_SUPERSTAR = 18;

    public static final int FEATURE_TYPE_GIFT_GOLDEN_BARRAGE = 19;

    public static final int FEATURE_TYPE_BONUS_BOX_NOTICE = 23;

    /**
     * Like MarqueeType, it is a memberless marker that labels ints holding a FEATURE_TYPE code.
     */
    public @interface FeatureType {

    }

    /**
     * This field is 0 when the JSON omits it, which reads as FEATURE_TYPE_DEFAULT.
     */
    @FeatureType
    private int featureType;

    /**
     * This field is also 0 when absent, which reads as MARQUEE_TYPE_NORMAL.
     */
    @MarqueeType
    private int type;

    private int priority;

    @SerializedName("roomID")
    private String roomId;

    private String streamerPicture;

    @SerializedName("token")
    private I18TokenModel i18nToken;

    private RegionModel region;

    /**
     * The field has no initializer, so it stays null when the JSON has no individualMsgs key.
     * Callers must check for null before iterating.
     */
    @SerializedName("individualMsgs")
    private List<IndividualMsgModel> individualMessageList;

    private String animationID;

    public String getAnimationID() {
        return animationID;
    }

    public int getFeatureType() {
        return featureType;
    }

    public I18TokenModel getI18nToken() {
        return i18nToken;
    }

    public List<IndividualMsgModel> getIndividualMessageList() {
        return individualMessageList;
    }

    public int getPriority() {
        return priority;
    }

    public RegionModel getRegion() {
        return region;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamerPicture() {
        return streamerPicture;
    }

    public int getType() {
        return type;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }

    public void setI18nToken(I18TokenModel i18nToken) {
        this.i18nToken = i18nToken;
    }

    public void setIndividualMessageList(List<IndividualMsgModel> individualMessageList) {
        this.individualMessageList = individualMessageList;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStreamerPicture(String streamerPicture) {
        this.streamerPicture = streamerPicture;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Concatenation renders null fields as the text "null" and prints the list through its own
     * toString().
     */
    public String logString() {
        return "MarqueeMsg{" +
                "featureType=" + featureType +
                ", type=" + type +
                ", priority=" + priority +
                ", roomId=" + roomId +
                ", streamerPicture='" + streamerPicture + '\'' +
                ", i18nToken=" + i18nToken +
                ", region=" + region +
                ", individualMessageList=" + individualMessageList +
                '}';
    }

}
