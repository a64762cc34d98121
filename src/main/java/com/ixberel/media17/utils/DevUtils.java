/*
 * Device and number helpers: compact number formatting, a device info string built from
 * manufacturer or brand, model and OS release, a device id chosen from a chain of sources, and
 * emulator checks. The emulator check matches keywords against the device info string. Device info
 * and device id are computed once and kept in static fields, so later calls return the cached
 * value, and isEmulator reuses getDevInfo's cache.
 */
package com.ixberel.media17.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvolor.core.apmsdk.utils.ApplicationExtKt;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DevUtils {

    /**
     * Package-visible and shared across all contexts: once a non-empty id is stored,
     * getDeviceIdFor returns it whatever context is passed.
     */
    static String cachedDeviceId = null;
    private static String cachedDevInfo = null;

    private static final String[] EMULATOR_KEYWORDS = {
            "virtualbox", "vmware", "parallels", "virtual machine", "virtual platform"
    };

    /**
     * Returns the input unchanged unless it holds a character outside printable ASCII (codes 32 to
     * 126). In that case the whole string is URL-encoded as UTF-8, so for example spaces become
     * '+'. Empty or null input comes back as is.
     */
    private static String urlEncodeIfNeeded(String devInfo) {
        if (!TextUtils.isEmpty(devInfo)) {
            int count = devInfo.length();
            for (int i = 0; i < count; i++) {
                char c = devInfo.charAt(i);
                if (c > 31 && c < 127) {
                    continue;
                }
                try {
                    return URLEncoder.encode(devInfo, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogDog.INSTANCE.logThrowable(e);
                    return devInfo;
                }
            }
        }
        return devInfo;
    }

    public static String formatLong(long n) {
        try {
            NumberFormat nf = NumberFormat.getNumberInstance();
            return nf.format(n);
        } catch (Exception exc) {
            return String.valueOf(n);
        }
    }

    public static String formatNumericString(String numString) {
        try {
            NumberFormat nf = NumberFormat.getNumberInstance();
            // Anything that does not parse as a long, such as "12.5" or "abc", comes back
            // unformatted; a null input comes back as the text "null".
            long nLg = Long.valueOf(numString);
            return nf.format(nLg);
        } catch (Exception exc) {
            return String.valueOf(numString);
        }
    }

    public static String formatNumber(String numString) {
        return formatNumericString(numString);
    }

    public static String formatShortNumberLowercase(double number) {
        try {
            NumberFormat format = new DecimalFormat("#,###.#");
            // Scales by powers of 1000 and appends a suffix from " kmbt" picked by power/3. For
            // 1234567, power is 6, the value is divided by 10^6 to 1.234567, formatted as "1.2",
            // and 'm' is appended to give "1.2m". Below 1000 the suffix is a space, so 999 becomes
            // "999 ".
            int power = (int) StrictMath.log10(number);
            number = number / (Math.pow(10, (power / 3) * 3));
            if (Double.isNaN(number)) {
                number = 0;
            }
            String val = format.format(number) + " kmbt".charAt(power / 3);
            if(val.length() > 6) {
                val = val.replaceAll("\\.[0-9]+", "");
            }
            return val;
        } catch (Exception exc) {
            return String.valueOf(number);
        }
    }

    public static String formatShortNumberUppercase(double number) {
        try {
            // Values below 1, including 0 and negatives, return "0" before log10 is taken.
            if(number < 1) {
                return "0";
            }
            NumberFormat format = new DecimalFormat("#,###.#");
            int power = (int) StrictMath.log10(number);
            number = number / (Math.pow(10, (power / 3) * 3));
            if (Double.isNaN(number)) {
                number = 0;
            }
            String val = format.format(number) + " KMBT".charAt(power / 3);
            // With room for only 4 characters, "123.5M" (from 123456789) loses its decimal part
            // and becomes "123M", while "1.2M" stays.
            if(val.length() > 4) {
                val = val.replaceAll("\\.[0-9]+", "");
            }
            return val;
        } catch (Exception exc) {
            return String.valueOf(number);
        }
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    private static String getOsVersionName() {
        return "Android-" + Build.VERSION.RELEASE;
    }

    public static String getDevInfo() {
        if (cachedDevInfo != null && !TextUtils.isEmpty(cachedDevInfo)) {
            return cachedDevInfo;
        }

        StringBuilder builder = new StringBuilder();
        String manufacturer = getManufacturer();
        // Falls back to Build.BRAND when the manufacturer is null or empty; the parts are joined
        // as manufacturer_model_Android-release.
        builder.append(manufacturer != null && !manufacturer.equals("") ? manufacturer : getBrand());
        builder.append("_").append(getModel());
        builder.append("_").append(getOsVersionName());
        cachedDevInfo = urlEncodeIfNeeded(builder.toString());

        return cachedDevInfo;
    }

    /** The name of the process this code runs in ("" when unknown). */
    public static String getProcessName(@NonNull Context context) {
        return ApplicationExtKt.getCurrentProcessName(context);
    }

    public static String getDeviceId() {
        return getDeviceIdFor(Singleton.getInstance().applicationContext);
    }

    public static String getDeviceId(@NonNull Context context) {
        return getDeviceIdFor(context);
    }

    public static String getDeviceIdFor(@NonNull Context context) {
        // Tries ANDROID_ID, then a serial number, then the Wi-Fi MAC with colons stripped, and
        // caches the first non-empty one. An empty result is stored too, but this non-empty check
        // means the chain reruns on the next call.
        if (cachedDeviceId != null && !TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        String guid = getAndroidId(context);
        if (TextUtils.isEmpty(guid)) {
            guid = getSerialNumber();
        }

        if (TextUtils.isEmpty(guid)) {
            guid = getMacAddress2(context).replace(":", "");
        }

        cachedDeviceId = guid;
        return guid;
    }

    private static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            return "";
        }
    }

    /**
     * Reads hidden SystemProperties.get through reflection, passing the class as the ignored
     * receiver of the static method. It tries four property keys in order before Build.SERIAL. Any
     * reflection failure is logged, and whatever value was read so far is returned.
     */
    private static String getSerialNumber() {
        String serial = "";
        try {

            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            serial = (String) get.invoke(c, "gsm.sn1");
            if (TextUtils.isEmpty(serial)) {
                serial = (String) get.invoke(c, "ril.serialnumber");
            }
            if (TextUtils.isEmpty(serial)) {
                serial = (String) get.invoke(c, "ro.serialno");
            }
            if (TextUtils.isEmpty(serial)) {
                serial = (String) get.invoke(c, "sys.serialnumber");
            }
            if (TextUtils.isEmpty(serial)) {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

        return serial;
    }

    private static String getMacAddress2(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getMacAddress();
        } catch (Exception exc) {
            LogDog.INSTANCE.logThrowable(exc);

        }
        return "";
    }

    public static boolean isGoogleEmulator() {
        return Build.PRODUCT.contains("sdk_google")
                && Build.MODEL.contains("sdk_google") && Build.BRAND.contains("generic");
    }

    /**
     * Lowercases the device info and reports true on the first keyword match; any exception is
     * swallowed and reported as false.
     */
    public static boolean isEmulator() {

        boolean emulator = false;

        try {
            String devInfo = getDevInfo().toLowerCase();

            LogDog.INSTANCE.info("DevInfo=" + devInfo);

            for (String keyword : EMULATOR_KEYWORDS) {
                if (devInfo.contains(keyword)) {
                    emulator = true;
                    break;
                }
            }
        } catch (Exception ex) {
        }

        return emulator;
    }
}
