package com.ixberel.media17;

/**
 * Callback types of the activities' own message dialogs.
 */
public class DialogHelper {

    /** ok is true for the OK button, false for cancel. */
    public interface DialogCallback {
        void dialogCallback(boolean ok);
    }
}
