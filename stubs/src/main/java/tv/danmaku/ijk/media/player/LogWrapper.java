// Stand-in for the ijkplayer fork's log helper (not served by any registry): writes to the
// platform log while enabled.
package tv.danmaku.ijk.media.player;

import android.util.Log;

public final class LogWrapper {
    private static volatile boolean sEnable = true;

    private LogWrapper() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void i(String tag, String msg) {
        if (sEnable) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sEnable) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sEnable) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sEnable) Log.e(tag, msg, tr);
    }
}
