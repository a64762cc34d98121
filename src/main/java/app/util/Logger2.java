/*
 * Sends debug messages and error messages with their throwable to Android's log, under one fixed
 * tag.
 */
package app.util;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "libstreaming";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
