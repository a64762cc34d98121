package com.ixberel.media17.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app's activity is installed on the device.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isActivityAvailable(Context context, String packageName, String activityClass) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(packageName, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName, String activityClass) {
        return isActivityAvailable(context, packageName, activityClass);
    }
}
