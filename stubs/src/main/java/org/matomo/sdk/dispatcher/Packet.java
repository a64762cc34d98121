// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

import org.json.JSONObject;

/**
 * One request: a single hit as the query of targetURL, or several hits as {"requests": [query, ...]}
 * in postData. Plain fields, so the app can store it with Gson.
 */
public class Packet {
    private final String targetURL;
    private final JSONObject postData;
    private final int eventCount;
    private final long timeStamp;

    public Packet(String targetURL, JSONObject postData, int eventCount) {
        this.targetURL = targetURL;
        this.postData = postData;
        this.eventCount = eventCount;
        this.timeStamp = System.currentTimeMillis();
    }

    public String getTargetURL() {
        return targetURL;
    }

    public JSONObject getPostData() {
        return postData;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /** Number of hits in the packet. */
    public int a() {
        return eventCount;
    }

    /** The post data (null for a single hit). */
    public JSONObject b() {
        return postData;
    }

    @Override
    public String toString() {
        return "Packet(" + targetURL + ", " + postData + ", " + eventCount + ")";
    }
}
