// Stand-in for Play Core (com.google.android.play:core, not served), the part that
// androidx.navigation dynamic-features-runtime calls. No Play Store is reachable, so no feature
// module is ever installed.
package com.google.android.play.core.splitinstall;

public class SplitInstallException extends RuntimeException {
    private final int errorCode;

    public SplitInstallException(int errorCode) {
        super("Split install error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
