// Stand-in for Play Core (com.google.android.play:core, not served), the part that
// androidx.navigation dynamic-features-runtime calls. No Play Store is reachable, so no feature
// module is ever installed.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallHelper {
    private SplitInstallHelper() {
    }

    /** Refreshes the app's info after an install; nothing is installed here. */
    public static void updateAppInfo(Context context) {
    }
}
