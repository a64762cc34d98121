/*
 * Holds one event animation's display data: an ID, localized name and description tokens, template
 * and icon URLs, a text size and five color strings. No constructor or setter assigns the private
 * fields, so until something fills them by reflection each reference reads null and textSize reads
 * 0. Serializable lets instances pass through Java object serialization.
 */
package com.ixberel.media17.model.pubnub;

import com.ixberel.media17.model.I18TokenModel;

import java.io.Serializable;

public class EventAnimationMsg implements Serializable{

    private String animationID;
    private I18TokenModel name;
    private I18TokenModel descriptionToken;
    private String templateURL;
    private int textSize;
    private String nameColor;
    private String textColor;
    private String strokeColor;
    private String gradientFrom;
    private String gradientTo;
    private String icouURL;

    public String getAnimationID() {
        return animationID;
    }

    public I18TokenModel getDescriptionToken() {
        return descriptionToken;
    }

    public String getGradientFrom() {
        return gradientFrom;
    }

    public String getGradientTo() {
        return gradientTo;
    }

    public String getIcouURL() {
        return icouURL;
    }

    public I18TokenModel getName() {
        return name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public String getTemplateURL() {
        return templateURL;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }
}
