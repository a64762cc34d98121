/*
 * Callback a DialogFragment uses to report one DialogPickerType value along with a
 * DialogPickerDialogBundle holding a request code and two strings.
 */
package com.ixberel.media17.fragment;

import androidx.fragment.app.DialogFragment;

public interface DialogPickerDialogListener {

    enum DialogPickerType {
        CAMERA, PHOTOS, REPLY, SUBSCRIBE, OK, CANCEL, PERMISSION_MIC, PERMISSION_CAMERA, PERMISSION_ALBUM,
        PERMISSION_NOTI, USER, NEW_GUARDIAN, GUARDIAN_BID_ERROR, REACTIVATE
    }

    /**
     * Declared inside an interface, this class is implicitly public.
     */
    static class DialogPickerDialogBundle {
        public int requestCode;
        public String primaryText;
        public String secondaryText;
    }

    void onDialogPicked(DialogFragment dialogFragment, DialogPickerType type, DialogPickerDialogBundle bundle);

}
