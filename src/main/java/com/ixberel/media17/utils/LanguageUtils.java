package com.ixberel.media17.utils;

import java.util.Locale;

/** The device language checks the app's links depend on. */
public class LanguageUtils {

    /** True when the device language is Japanese ("ja"). */
    public static boolean isJapanese() {
        return "ja".equals(Locale.getDefault().getLanguage());
    }
}
