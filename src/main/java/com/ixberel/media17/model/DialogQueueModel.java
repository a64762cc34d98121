/*
 * Pairs a dialog kind with an untyped payload so that queued dialogs can be told apart.
 */
package com.ixberel.media17.model;

public class DialogQueueModel {

    DialogType mType;
    /**
     * Callers must cast getObj according to mType. It is set only by the constructor and may be
     * null.
     */
    Object mObj;

    public DialogQueueModel(DialogType type, Object obj) {
        mType = type;
        mObj = obj;
    }

    public DialogType getDialogType() {
        return mType;
    }

    public Object getObj() {
        return mObj;
    }

    public enum DialogType {
        REFERRAL, SYSTEM_MSG, GO_LIVE_INDICATOR, CHECKIN, NEWBIE_MISSION, GUEST_USER_ACHIEVE_OPEN_APP_TIME, BULLETIN_BOARD, EMAIL_OPT_IN
    }
}
