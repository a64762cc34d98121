// Stand-in for Play Core (com.google.android.play:core, not served), the part that
// androidx.navigation dynamic-features-runtime calls. No Play Store is reachable, so no feature
// module is ever installed.
package com.google.android.play.core.splitinstall.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Status codes of an install session (the values the navigation runtime switches on). */
@Retention(RetentionPolicy.CLASS)
public @interface SplitInstallSessionStatus {
    int INSTALLED = 5;
    int FAILED = 6;
    int CANCELED = 7;
}
