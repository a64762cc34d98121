// Stand-in for the Zendesk SDK's Logger (zendesk.logger, not served): writes to the Android log.
package zendesk.logger;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /** Logs a warning. */
    public static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
