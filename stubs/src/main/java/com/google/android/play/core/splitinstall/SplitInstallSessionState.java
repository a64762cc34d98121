// Stand-in for Play Core (com.google.android.play:core, not served), the part that
// androidx.navigation dynamic-features-runtime calls. No Play Store is reachable, so no feature
// module is ever installed.
package com.google.android.play.core.splitinstall;

import android.app.PendingIntent;

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.List;

public class SplitInstallSessionState {
    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    private SplitInstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded,
            long totalBytesToDownload, List<String> moduleNames, List<String> languages) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public static SplitInstallSessionState create(int sessionId, int status, int errorCode,
            long bytesDownloaded, long totalBytesToDownload, List<String> moduleNames, List<String> languages) {
        return new SplitInstallSessionState(sessionId, status, errorCode, bytesDownloaded,
                totalBytesToDownload, moduleNames, languages);
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    /** Only a session waiting for the user's confirmation has one; the stand-in makes none. */
    public PendingIntent resolutionIntent() {
        return null;
    }

    public boolean hasTerminalStatus() {
        return status == SplitInstallSessionStatus.INSTALLED
                || status == SplitInstallSessionStatus.FAILED
                || status == SplitInstallSessionStatus.CANCELED;
    }
}
