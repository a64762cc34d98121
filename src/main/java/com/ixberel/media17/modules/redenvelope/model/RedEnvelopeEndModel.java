/*
 * Holds data for a red envelope end event: event ID, type, points, the top pickers, the creator's
 * display info, a token, a winner dialog URL, a text color string and a theme. Only theme has a
 * setter; the other fields are read through getters.
 */
package com.ixberel.media17.modules.redenvelope.model;

import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.I18TokenModel;

import java.util.List;

public class RedEnvelopeEndModel {

    private int eventID;
    private int type;
    private int point;
    private List<TopPickerModel> topPickers;
    private DisplayInfo creatorDisplayInfo;
    private I18TokenModel token;
    private String winnerDialogURL;
    private String additionalTextColor;
    private int theme;

    public String getAdditionalTextColor() {
        return additionalTextColor;
    }

    public DisplayInfo getCreatorInfo() {
        return creatorDisplayInfo;
    }

    public int getEventID() {
        return eventID;
    }

    public int getPoint() {
        return point;
    }

    public int getTheme() {
        return theme;
    }

    public I18TokenModel getToken() {
        return token;
    }

    /**
     * The list is returned as held, not copied, so callers share it with this model.
     */
    public List<TopPickerModel> getTopPickers() {
        return topPickers;
    }

    public int getType() {
        return type;
    }

    public String getWinnerDialogURL() {
        return winnerDialogURL;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
