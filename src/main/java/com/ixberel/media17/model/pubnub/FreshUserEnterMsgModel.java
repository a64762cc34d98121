/*
 * Carries a notice that a user has entered, read from JSON keys given by Gson's @SerializedName:
 * background and foreground colors, a localized token, the user's display info, and a flag
 * limiting the notice to the streamer. Fields are read only through getters, and instances compare
 * by value.
 */
package com.ixberel.media17.model.pubnub;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.I18TokenModel;

import java.util.Objects;

public class FreshUserEnterMsgModel {

    @SerializedName("bgColor")
    private String bgColor;

    @SerializedName("fgColor")
    private String fgColor;

    /**
     * Read from the JSON key token, not from a key named contentToken.
     */
    @SerializedName("token")
    private I18TokenModel contentToken;

    @SerializedName("user")
    private DisplayInfo displayInfo;

    @SerializedName("isStreamerOnly")
    private boolean isStreamerOnly;

    public String getBgColor() {
        return bgColor;
    }

    public I18TokenModel getContentToken() {
        return contentToken;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public String getFgColor() {
        return fgColor;
    }

    public boolean isStreamerOnly() {
        return isStreamerOnly;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals this one.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        final FreshUserEnterMsgModel that = (FreshUserEnterMsgModel) o;
        // All five fields take part, the same set hashCode uses, so equal messages hash alike;
        // Objects.equals lets two null fields match.
        return (isStreamerOnly == that.isStreamerOnly) &&
                Objects.equals(displayInfo, that.displayInfo) &&
                Objects.equals(bgColor, that.bgColor) &&
                Objects.equals(fgColor, that.fgColor) &&
                Objects.equals(contentToken, that.contentToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayInfo, bgColor, fgColor, contentToken, isStreamerOnly);
    }
}
