// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk;

/** Tracker settings: the tracking endpoint and the site id. */
public class TrackerBuilder {
    private final String apiUrl;
    private final int siteId;

    public TrackerBuilder(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public static TrackerBuilder createDefault(String apiUrl, int siteId) {
        return new TrackerBuilder(apiUrl, siteId);
    }

    public Tracker build(Matomo matomo) {
        return new Tracker(matomo, apiUrl, siteId);
    }
}
