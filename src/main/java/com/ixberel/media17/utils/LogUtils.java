package com.ixberel.media17.utils;

/**
 * Debug logging by tag and method, as Logs.debug.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String method, String message) {
        Logs.debug(tag, method, message);
    }

    public static void debug(String tag, String method, String message) {
        Logs.debug(tag, method, message);
    }
}
