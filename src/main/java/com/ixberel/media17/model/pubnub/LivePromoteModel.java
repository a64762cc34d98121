package com.ixberel.media17.model.pubnub;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.RegionModel;

/**
 * A live-stream promotion message (liveStreamPromotionMsg): its kind, colors, i18n text and the
 * regions it is shown in.
 */
public class LivePromoteModel {

    public enum LivePromotionType {
        ARMY
    }

    private LivePromotionType type;
    private String bgColor;
    private String fgColor;
    private I18TokenModel token;
    private RegionModel regionModel;

    public LivePromotionType getType() {
        return type;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public I18TokenModel getToken() {
        return token;
    }

    public RegionModel getRegionModel() {
        return regionModel;
    }
}
