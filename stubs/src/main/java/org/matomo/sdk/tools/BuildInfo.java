// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.tools;

import android.os.Build;

/** The platform build values the device helper reads. */
public class BuildInfo {
    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBuildId() {
        return Build.ID;
    }
}
