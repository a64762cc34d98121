// Stand-in for Play Core (com.google.android.play:core, not served), the part that
// androidx.navigation dynamic-features-runtime calls. No Play Store is reachable, so no feature
// module is ever installed.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {
    private SplitCompat() {
    }

    /** Adds installed split APKs to the context; there are none, so nothing is added. */
    public static boolean install(Context context) {
        return false;
    }
}
