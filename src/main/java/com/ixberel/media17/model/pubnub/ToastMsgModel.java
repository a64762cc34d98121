/*
 * Holds a toast message's localized text token plus an optional background color and target user
 * ID; the last two stay null unless they are supplied. The class has only getters.
 */
package com.ixberel.media17.model.pubnub;

import com.ixberel.media17.model.I18TokenModel;

public class ToastMsgModel {

    private String bgColor = null;

    private I18TokenModel token;

    private String targetUserID = null;

    public String getBgColor() {
        return bgColor;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public I18TokenModel getToken() {
        return token;
    }

}
