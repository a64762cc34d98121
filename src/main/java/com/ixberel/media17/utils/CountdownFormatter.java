package com.ixberel.media17.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.ixberel.media17.Singleton;

/**
 * Fills a countdown text with the time left until a target time.
 */
public final class CountdownFormatter {

    private CountdownFormatter() {
    }

    /** targetTime in seconds; the time left (never below zero) as h:mm:ss or mm:ss fills the template's argument. */
    public static String format(Context context, long targetTime, @StringRes int template) {
        long left = Math.max(0, targetTime - Singleton.getCurrentTime());
        return context.getString(template, Singleton.formatDurationHms((int) left));
    }
}
