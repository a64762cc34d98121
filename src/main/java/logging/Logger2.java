/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package logging;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "libstreaming";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
