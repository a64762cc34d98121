package com.ixberel.media17.model.pubnub;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.I18TokenModel;

/**
 * A promotion line shown in the live comment list (the "liveStreamPromotionMsg" of a pubnub
 * message): its colours, its i18n text and its type. A type Gson does not know reads as null.
 */
public class LivePromoteModel {

    public enum LivePromotionType {
        ARMY
    }

    @SerializedName("bgColor")
    private String bgColor;

    @SerializedName("fgColor")
    private String fgColor;

    @SerializedName("token")
    private I18TokenModel token;

    @SerializedName("type")
    private LivePromotionType type;

    public String getBgColor() {
        return bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public I18TokenModel getToken() {
        return token;
    }

    public LivePromotionType getType() {
        return type;
    }
}
