/*
 * Describes one order parsed by Gson, with JSON keys mapped to fields through SerializedName. The
 * state field holds one of the six ACCOMPANY_STATE_ codes, the user and streamer are DisplayInfo
 * objects, and the category is an AccompanyTypeItem from which the localized type name and
 * description are read on demand. logString turns the whole object back into JSON for logging.
 */
package com.ixberel.media17.modules.accompany.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.I18TokenModel;

public class AccompanyOrder {

    /**
     * AccompanyState is a bare marker annotation with no target or retention, so it documents the
     * intended codes but does not restrict the value.
     */
    @SerializedName("state")
    @AccompanyState
    private int state;
    @SerializedName("orderID")
    private int orderId;
    @SerializedName("message")
    private String message;
    @SerializedName("user")
    private DisplayInfo displayInfo;
    @SerializedName("category")
    private AccompanyTypeItem accompanyTypeItem;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("avgScore")
    private float averageScore;
    @SerializedName("score")
    private int score;
    @SerializedName("streamID")
    private String streamId;
    @SerializedName("streamer")
    private DisplayInfo streamer;
    private I18TokenModel typeDescription;
    private I18TokenModel typeName;

    /**
     * Codes 0 to 5 for the state field; Gson stores whatever integer the JSON carries, so a value
     * outside them is kept as is.
     */
    public static final int ACCOMPANY_STATE_WAITING = 0;

    public static final int ACCOMPANY_STATE_ACCEPT = 1;

    public static final int ACCOMPANY_STATE_REJECT = 2;

    public static final int ACCOMPANY_STATE_IN_SERVICE = 3;

    public static final int ACCOMPANY_STATE_RATING_RESULT = 4;

    public static final int ACCOMPANY_STATE_INCOMPLETE = 5;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public AccompanyTypeItem getAccompanyTypeItem() {
        return accompanyTypeItem;
    }

    public void setAccompanyTypeItem(AccompanyTypeItem accompanyTypeItem) {
        this.accompanyTypeItem = accompanyTypeItem;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the value read from the streamID key.
     */
    public String getStreamerId() {
        return streamId;
    }

    public DisplayInfo getStreamer() {
        return streamer;
    }

    public int getScore() {
        return score;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public float getAverageScore() {
        return averageScore;
    }

    /**
     * Both type getters walk category then tokens and return null if either is absent, rather than
     * throwing.
     */
    public I18TokenModel getTypeDescription() {
        return getAccompanyTypeItem() != null && getAccompanyTypeItem().getTokens() != null ? getAccompanyTypeItem().getTokens().getDescription() : null;
    }

    public I18TokenModel getTypeName() {
        return getAccompanyTypeItem() != null && getAccompanyTypeItem().getTokens() != null ? getAccompanyTypeItem().getTokens().getName() : null;
    }

    /**
     * Gson writes every field, including the nested user, streamer and category objects; null
     * fields are left out under Gson's defaults.
     */
    public String logString() {
        return new Gson().toJson(this);
    }

    public @interface AccompanyState {
    }
}
