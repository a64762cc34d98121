package com.ixberel.media17.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class PackageUtils {

    /**
     * True when the given activity of the given package is installed on the device.
     */
    public static boolean isActivityAvailable(Context context, String packageName, String activityClassName) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, activityClassName));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
