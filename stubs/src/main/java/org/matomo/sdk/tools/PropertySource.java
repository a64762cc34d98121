// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.tools;

/** System properties the device helper reads. */
public class PropertySource {
    public String getHttpAgent() {
        return System.getProperty("http.agent");
    }

    public String getJVMVersion() {
        return System.getProperty("java.vm.version");
    }
}
