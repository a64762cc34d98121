/*
 * Holder for the data a marquee needs to render: localisation token, feature type, room ID and
 * animation ID. All four are set only in the constructor, with no setters, and toString() prints
 * them for logging.
 */
package com.ixberel.media17.modules.marquee.model;

import com.ixberel.media17.model.I18TokenModel;

public class BaseMarqueeViewModel {

    private I18TokenModel i18TokenModel;

    private int featureType;

    private String roomId;

    private String animationID;

    /**
     * Arguments are stored exactly as given, with no null checks, so every getter may return null
     * for a reference field.
     */
    public BaseMarqueeViewModel(I18TokenModel i18nToken, int featureType, String roomId, String animationID) {
        this.i18TokenModel = i18nToken;
        this.featureType = featureType;
        this.roomId = roomId;
        this.animationID = animationID;
    }

    public String getAnimationID() {
        return animationID;
    }

    public int getFeatureType() {
        return featureType;
    }

    public I18TokenModel getI18TokenModel() {
        return i18TokenModel;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return "BaseMarqueeViewModel{" +
                "i18TokenModel=" + i18TokenModel +
                ", featureType=" + featureType +
                ", roomId=" + roomId +
                ", animationID=" + animationID +
                '}';
    }


}
