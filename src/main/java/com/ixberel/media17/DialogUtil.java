package com.ixberel.media17;

/**
 * Callback types of the alert dialogs BaseActivity shows.
 */
public class DialogUtil {

    /** isOk is true for the confirm button, false when the dialog is cancelled. */
    public interface DialogCallback {
        void onResult(boolean isOk);
    }
}
