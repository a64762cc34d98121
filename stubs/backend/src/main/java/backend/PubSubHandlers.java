// Stand-in of the app's backend (not the app, not the real service): a small message service speaking
// the PubNub REST protocol, for what the app's PubNub client (com.pubnub:pubnub-gson 6.4.5, pointed
// here by PNConfiguration origin) calls - subscribe (long poll), time, presence heartbeat/leave - plus
// publish, used by curl and by the backend itself (State.publish). Field names follow the client's
// response models (SubscribeEnvelope m/t, SubscribeMessage a b c d f i k p, SubscribeMetadata t r).
// Keys and auth are not checked. A channel group G is taken to hold the channel G alone.
// Also api/v1/liveStreams/messageProvider, which tells the app to use PubNub (0).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

final class PubSubHandlers {

    /** How long a subscribe with nothing new waits before it answers empty (the client then asks again). */
    static final long WAIT_MS = 60_000;
    /** Most messages one subscribe answer carries; the client asks again from the last one. */
    static final int MAX_PER_ANSWER = 100;

    private PubSubHandlers() {}

    /** GET api/v1/liveStreams/messageProvider?feat= (GlobalChannelApi): 0 = PubNub, served here. */
    static BackendServer.Resp messageProvider(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("globalMessageProvider", 0);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET v2/subscribe/{subKey}/{channels}/0?tt=&tr=&channel-group= : tt 0 answers the current timetoken
     * at once; otherwise the messages of those channels/groups after tt, waiting up to WAIT_MS for one.
     * Runs holding the State monitor; state.wait() lets other requests (a publish) run meanwhile.
     */
    static BackendServer.Resp subscribe(BackendServer.Req r) {
        State state = r.state;
        Set<String> channels = names(segment(r, 3));
        Set<String> groups = names(r.q("channel-group", ""));
        long tt;
        try { tt = Long.parseLong(r.q("tt", "0")); } catch (NumberFormatException e) { tt = 0; }
        if (tt == 0) return BackendServer.Resp.ok(envelope(new JsonArray(), state.nextTimetoken()));
        String subKey = segment(r, 2);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            JsonArray found = new JsonArray();
            long next = tt;
            for (State.Message m : state.messages) {
                if (m.timetoken() <= tt || found.size() >= MAX_PER_ANSWER) continue;
                String match = channels.contains(m.channel()) ? m.channel() : groups.contains(m.channel()) ? m.channel() : null;
                if (match == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("a", "1");
                o.addProperty("f", 0);
                o.addProperty("i", m.issuer());
                JsonObject p = new JsonObject();
                p.addProperty("t", String.valueOf(m.timetoken()));
                p.addProperty("r", 1);
                o.add("p", p);
                o.addProperty("k", subKey);
                o.addProperty("c", m.channel());
                o.add("d", m.payload());
                o.addProperty("b", match);
                found.add(o);
                next = m.timetoken();
            }
            long left = deadline - System.currentTimeMillis();
            if (found.size() > 0 || left <= 0) return BackendServer.Resp.ok(envelope(found, next));
            try {
                state.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return BackendServer.Resp.ok(envelope(new JsonArray(), tt));
            }
        }
    }

    /** GET publish/{pubKey}/{subKey}/0/{channel}/0/{message as URL-encoded JSON} -> [1,"Sent","<timetoken>"]. */
    static BackendServer.Resp publishGet(BackendServer.Req r) {
        return publish(r, JsonParser.parseString(segment(r, 6)));
    }

    /** POST publish/{pubKey}/{subKey}/0/{channel}/0 with the JSON message as the body. */
    static BackendServer.Resp publishPost(BackendServer.Req r) {
        return publish(r, JsonParser.parseString(r.raw));
    }

    private static BackendServer.Resp publish(BackendServer.Req r, JsonElement message) {
        long tt = r.state.publish(segment(r, 4), message, r.q("uuid", ""));
        JsonArray a = new JsonArray();
        a.add(1);
        a.add("Sent");
        a.add(String.valueOf(tt));
        return BackendServer.Resp.ok(a);
    }

    /** GET time/0 (the client's reconnection check) -> [timetoken]. */
    static BackendServer.Resp time(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        a.add(r.state.nextTimetoken());
        return BackendServer.Resp.ok(a);
    }

    /** GET v2/presence/sub-key/{subKey}/channel/{channels}/heartbeat|leave: acknowledged; no presence is kept. */
    static BackendServer.Resp presence(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "OK");
        if ("leave".equals(r.groups[2])) o.addProperty("action", "leave");
        o.addProperty("service", "Presence");
        return BackendServer.Resp.ok(o);
    }

    private static JsonObject envelope(JsonArray messages, long timetoken) {
        JsonObject t = new JsonObject();
        t.addProperty("t", String.valueOf(timetoken));
        t.addProperty("r", 1);
        JsonObject o = new JsonObject();
        o.add("t", t);
        o.add("m", messages);
        return o;
    }

    /** Path segment i of the raw path, percent-decoded on its own (a JSON message may hold '/' or '+'). */
    private static String segment(BackendServer.Req r, int i) {
        String[] parts = r.rawPath.replaceAll("^/+", "").split("/", 7);
        return i < parts.length ? URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8) : "";
    }

    /** A comma list of channel or group names; "," alone (groups only) and presence channels give none. */
    private static Set<String> names(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : list.split(",")) if (!s.isEmpty() && !s.endsWith("-pnpres")) out.add(s);
        return out;
    }
}
