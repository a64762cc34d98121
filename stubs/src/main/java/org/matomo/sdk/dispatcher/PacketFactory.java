// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Turns queued hits (query strings starting with '?') into packets for one endpoint. */
public class PacketFactory {
    static final int MAX_HITS_PER_PACKET = 20;

    private final String apiUrl;

    public PacketFactory(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /** One hit: its query on the url; more: bulk packets of at most MAX_HITS_PER_PACKET hits. */
    public List<Packet> buildPackets(List<String> hits) {
        List<Packet> packets = new ArrayList<>();
        if (hits.size() == 1) {
            packets.add(new Packet(apiUrl + hits.get(0), null, 1));
            return packets;
        }
        for (int from = 0; from < hits.size(); from += MAX_HITS_PER_PACKET) {
            List<String> part = hits.subList(from, Math.min(hits.size(), from + MAX_HITS_PER_PACKET));
            JSONObject postData = new JSONObject();
            try {
                postData.put("requests", new JSONArray(part));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            packets.add(new Packet(apiUrl, postData, part.size()));
        }
        return packets;
    }
}
