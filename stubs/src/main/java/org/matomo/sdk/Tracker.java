// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk;

import org.matomo.sdk.dispatcher.Dispatcher;

import java.util.Map;
import java.util.UUID;

/**
 * Adds the visit parameters (site, visitor, user, session start, last screen url) to each hit and
 * queues it on its dispatcher. The one-letter members are the names the app calls.
 */
public class Tracker {
    private final Matomo matomo;
    private final String apiUrl;
    private final int siteId;
    private final Dispatcher dispatcher;

    private String userId;
    private String visitorId = m();
    private boolean newSession = true;
    private String lastUrl;

    Tracker(Matomo matomo, String apiUrl, int siteId) {
        this.matomo = matomo;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.dispatcher = matomo.getDispatcherFactory().build(this);
    }

    public Matomo getMatomo() {
        return matomo;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    /** Sets the dispatch interval in milliseconds (0: at once, below 0: only on request). */
    public Tracker n(long dispatchInterval) {
        dispatcher.setDispatchInterval(dispatchInterval);
        return this;
    }

    /** Dispatches the queued hits in the background. */
    public void b() {
        dispatcher.dispatch();
    }

    /** Dispatches the queued hits and waits until they are handed over. */
    public void c() {
        dispatcher.dispatchBlocking();
    }

    /** Sets the user id sent with later hits; null removes it. */
    public Tracker p(String userId) {
        this.userId = userId;
        return this;
    }

    /** Sets the visitor id sent with later hits. */
    public Tracker q(String visitorId) {
        this.visitorId = visitorId;
        return this;
    }

    /** A new random visitor id: 16 hex digits. */
    public static String m() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** The next hit starts a new visit. */
    public void r() {
        newSession = true;
    }

    /** Queues one hit, given as its query parameters. */
    public synchronized void track(Map<String, String> params) {
        params.put("idsite", String.valueOf(siteId));
        params.put("rec", "1");
        params.put("_id", visitorId);
        if (userId != null) {
            params.put("uid", userId);
        }
        if (params.containsKey("url")) {
            lastUrl = params.get("url");
        } else if (lastUrl != null) {
            params.put("url", lastUrl);
        }
        if (newSession) {
            params.put("new_visit", "1");
            newSession = false;
        }
        dispatcher.submit(params);
    }
}
