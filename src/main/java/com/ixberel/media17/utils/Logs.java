package com.ixberel.media17.utils;

import android.util.Log;

import com.fenvolor.core.utils.log.LogDog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Static logging helper of the app. Local logs go through LogDog (with the caller's tag), so they
 * follow whatever executor LogDog was given; recordException and logToCrashlytics also report to
 * Crashlytics.
 */
public final class Logs {

    private Logs() {
    }

    public static void debug(String tag, String method, String message) {
        log(Log.DEBUG, tag, join(method, message));
    }

    public static void d(String tag, String method, String message) {
        debug(tag, method, message);
    }

    public static void info(String tag, String method, String message) {
        log(Log.INFO, tag, join(method, message));
    }

    public static void warn(String tag, String method, String message) {
        log(Log.WARN, tag, join(method, message));
    }

    public static void error(String tag, String method, String message) {
        log(Log.ERROR, tag, join(method, message));
    }

    public static void println(int priority, String tag, String message) {
        log(priority, tag, message);
    }

    /** Logs the message at the given android.util.Log priority. */
    public static void log(int priority, String tag, String message) {
        LogDog.INSTANCE.withTag(String.valueOf(tag));
        if (priority >= Log.ERROR) {
            LogDog.INSTANCE.error(message);
        } else if (priority == Log.WARN) {
            LogDog.INSTANCE.warn(message);
        } else if (priority == Log.INFO) {
            LogDog.INSTANCE.info(message);
        } else {
            LogDog.INSTANCE.debug(message);
        }
    }

    /** Logs the throwable locally. */
    public static void e(Throwable t) {
        LogDog.INSTANCE.logThrowable(t);
    }

    public static void exception(Throwable t) {
        e(t);
    }

    /** Logs the message with the stack trace of the caller. */
    public static void showTrace(String message) {
        LogDog.INSTANCE.debug(message + "\n" + Log.getStackTraceString(new Throwable(message)));
    }

    /** Reports the throwable to Crashlytics as a non-fatal. */
    public static void recordException(Throwable t) {
        if (t == null) {
            return;
        }
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.recordException(t);
        }
    }

    /** Logs the message locally and adds it to the Crashlytics log of the next report. */
    public static void logToCrashlytics(int priority, String tag, String message) {
        log(priority, tag, message);
        FirebaseCrashlytics crashlytics = crashlytics();
        if (crashlytics != null) {
            crashlytics.log(tag + ": " + message);
        }
    }

    private static String join(String method, String message) {
        return method + ") " + message;
    }

    /** Null while no FirebaseApp has been initialised, or one without a project ID, so logging never throws. */
    private static FirebaseCrashlytics crashlytics() {
        try {
            return FirebaseCrashlytics.getInstance();
        } catch (IllegalStateException | IllegalArgumentException e) {
            return null;
        }
    }
}
