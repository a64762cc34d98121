/*
 * Classifies the device's current locale by its country code. getCurrentLocale reads the first
 * locale of the application's resource configuration. The public checks pass that locale's country
 * to private matchers, which upper-case it and compare it with "HK", "US" or a fixed set of Middle
 * East and nearby region codes. A missing locale or an empty country makes every check return
 * false.
 */
package com.ixberel.media17.modules.common.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.Story17Application;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class RegionUtils {

    /**
     * Immutable set of upper-case ISO country codes that isMiddleEastCountry matches against.
     */
    private static final Set<String> regionCodes;

    static {
        // The initial capacity of 23 matches the number of codes added below.
        Set<String> codes = new HashSet<>(23);
        codes.add("DZ");    // Algeria
        codes.add("BH");    // Bahrain
        codes.add("DJ");    // Djibouti
        codes.add("EG");    // Egypt
        codes.add("IR");    // Iran
        codes.add("IQ");    // Iraq
        codes.add("IL");    // Israel
        codes.add("JO");    // Jordan
        codes.add("KW");    // Kuwait
        codes.add("LB");    // Lebanon
        codes.add("LY");    // Libya
        codes.add("MT");    // Malta
        codes.add("MA");    // Morocco
        codes.add("OM");    // Oman
        codes.add("QA");    // Qatar
        codes.add("SA");    // Saudi Arabia
        codes.add("SY");    // Syria
        codes.add("TN");    // Tunisia
        codes.add("AE");    // United Arab Emirates
        codes.add("PS");    // Palestine
        codes.add("YE");    // Yemen
        codes.add("ET");    // Ethiopia
        codes.add("SD");    // Sudan
        regionCodes = Collections.unmodifiableSet(codes);
    }

    /**
     * Returns the first, highest-priority locale; any exception while reading resources yields
     * null instead of propagating.
     */
    @Nullable
    public static Locale getCurrentLocale() {
        try {
            Resources resources = Story17Application.getGlobalApplication().getResources();
            Configuration configuration = resources.getConfiguration();
            return configuration.getLocales().get(0);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Returns false when no locale is available, so callers cannot tell that case from a non-HK
     * locale.
     */
    public static boolean isHongKong() {
        Locale locale = getCurrentLocale();
        if (locale != null) {
            String countryCode = locale.getCountry();
            return isHongKongCountry(countryCode);
        } else {
            return false;
        }
    }

    /**
     * True when the country is the US or is in the region set; for example, a locale with country
     * "ae" upper-cases to "AE" and matches.
     */
    public static boolean isUsOrMiddleEast() {
        Locale locale = getCurrentLocale();
        if (locale != null) {
            String countryCode = locale.getCountry();
            return isUsCountry(countryCode) || isMiddleEastCountry(countryCode);
        } else {
            return false;
        }
    }

    /**
     * 是否為中東地區
     */
    private static boolean isMiddleEastCountry(@Nullable String countryCode) {
        return !TextUtils.isEmpty(countryCode) && regionCodes.contains(countryCode.toUpperCase());
    }

    /**
     * 是否為美國
     */
    private static boolean isUsCountry(@Nullable String countryCode) {
        return !TextUtils.isEmpty(countryCode) && "US".equals(countryCode.toUpperCase());
    }

    /**
     * 是否為香港
     */
    private static boolean isHongKongCountry(@Nullable String countryCode) {
        return !TextUtils.isEmpty(countryCode) && "HK".equals(countryCode.toUpperCase());
    }
}
