/*
 * Carries a baggage reminder: an optional i18n toast message, remind seconds, toastSecs and
 * targetUserID. showReminder reads only the toast message and the remind seconds.
 */
package com.ixberel.media17.modules.mission.baggage.model;

import com.ixberel.media17.model.I18TokenModel;

public class BaggageReminderModel {
    /**
     * May be null, in which case showReminder skips the toast but still passes on remindSecs.
     */
    private I18TokenModel toastMsg;
    private int remindSecs;
    private int toastSecs;
    private String targetUserID;

    public int getRemindSecs() {
        return remindSecs;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public I18TokenModel getToastMsg() {
        return toastMsg;
    }

    public int getToastSecs() {
        return toastSecs;
    }

    public void setRemindSecs(int remindSecs) {
        this.remindSecs = remindSecs;
    }

    public void setTargetUserID(String targetUserID) {
        this.targetUserID = targetUserID;
    }

    public void setToastMsg(I18TokenModel toastMsg) {
        this.toastMsg = toastMsg;
    }

    public void setToastSecs(int toastSecs) {
        this.toastSecs = toastSecs;
    }
}
