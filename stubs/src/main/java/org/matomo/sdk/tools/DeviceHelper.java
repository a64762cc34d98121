// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.tools;

import android.content.Context;

/** Device facts for requests. The one-letter member is the name the app calls. */
public class DeviceHelper {
    private final PropertySource propertySource;
    private final BuildInfo buildInfo;

    public DeviceHelper(Context context, PropertySource propertySource, BuildInfo buildInfo) {
        this.propertySource = propertySource;
        this.buildInfo = buildInfo;
    }

    /** The user agent: the platform's http.agent, else one built from the VM and build values. */
    public String b() {
        String httpAgent = propertySource.getHttpAgent();
        if (httpAgent != null && !httpAgent.isEmpty()) {
            return httpAgent;
        }
        return "Dalvik/" + propertySource.getJVMVersion() + " (Linux; U; Android " + buildInfo.getRelease()
                + "; " + buildInfo.getModel() + " Build/" + buildInfo.getBuildId() + ")";
    }
}
