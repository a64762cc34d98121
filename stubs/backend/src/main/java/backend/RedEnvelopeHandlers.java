// Stand-in of the app's backend (not the app, not the real service): red envelopes in a live stream. The kinds on
// offer are the operator's (admin/redenvelopes: RedEnvelopeModel JSON with redEnvelopeID, type, point); a viewer
// sends one in a stream (its points leave the balance; it is open to picking for a minute) and the sender's recent
// ones in a room are listed. Picking (redenvelopes/pick) answers ciphertext under the app's native keys and is not served.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class RedEnvelopeHandlers {

    static final int OPEN_SECONDS = 60;

    private RedEnvelopeHandlers() {}

    /** POST admin/redenvelopes {redEnvelopeID, type, point, ...}: the operator adds or replaces a kind. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("redEnvelopeID").isEmpty() || !r.body.has("point")) return BackendServer.Resp.error(400, 400, "needs redEnvelopeID and point");
        r.state.redEnvelopeKinds.put(r.str("redEnvelopeID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/redenvelopes?srcID=&srcType=&isBox= (ApiClient.getRedEnvelope) -> RedEnvelopeListModel {redEnvelopes}. */
    static BackendServer.Resp kinds(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject k : r.state.redEnvelopeKinds.values()) a.add(k);
        JsonObject o = new JsonObject();
        o.add("redEnvelopes", a);
        o.add("regions", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/redenvelopes {redEnvelopeID (the kind), srcID (live stream), srcType, name, point, announce}
     * (ApiClient.postRedEnvelope) -> RedEnvelopeInfoModel. The kind's point, or the point asked within its custom
     * range, leaves the caller's balance; not enough -> 400 errorCode 16. The stream's channel hears it.
     */
    static BackendServer.Resp send(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject kind = r.state.redEnvelopeKinds.get(r.str("redEnvelopeID"));
        if (kind == null) return BackendServer.Resp.error(404, 404, "no such red envelope");
        State.Live l = r.state.lives.get(Integer.parseInt(r.str("srcID")));
        if (l == null || l.ended) return BackendServer.Resp.error(400, 37, "live stream not live");
        long point = kind.get("point").getAsLong();
        if (kind.has("customMaxPoint") && kind.get("customMaxPoint").getAsLong() > 0 && r.body.has("point")) {
            long asked = r.body.get("point").getAsLong();
            if (asked < kind.get("customMinPoint").getAsLong() || asked > kind.get("customMaxPoint").getAsLong()) {
                return BackendServer.Resp.error(400, 400, "point out of range");
            }
            point = asked;
        }
        if (me.point < point) return BackendServer.Resp.error(400, 16, "not enough points");
        me.point -= point;
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        JsonObject d = CommentHandlers.displayUser(me);
        d.addProperty("name", me.name);
        o.add("displayInfo", d);
        o.addProperty("type", kind.has("type") ? kind.get("type").getAsInt() : 0);
        o.addProperty("startTime", now);
        o.addProperty("endTime", now + OPEN_SECONDS);
        o.addProperty("currentTime", now);
        o.addProperty("count", 1);
        o.addProperty("avaliableCount", 1);
        o.addProperty("point", point);
        o.addProperty("redEnvelopeID", kind.get("redEnvelopeID").getAsString());
        o.addProperty("customizedName", r.str("name"));
        o.addProperty("isBox", r.body.has("announce") && r.body.get("announce").getAsBoolean());
        o.addProperty("roomID", l.liveStreamID);
        o.addProperty("senderID", me.userID);
        o.addProperty("sentAt", now);
        o.addProperty("eventID", r.state.redEnvelopesSent.size() + 1);
        r.state.redEnvelopesSent.add(o);
        JsonObject m = new JsonObject(); // the room hears it (PubnubType RED_ENVELOPE 51, BONUS_BOX 101)
        m.addProperty("type", o.get("isBox").getAsBoolean() ? 101 : 51);
        m.add("redEnvelopeEventInfo", o);
        r.state.publish(State.liveChannel(l), m, me.userID);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/redenvelopes/{userID}/roomID/{roomID}/recent -> [RedEnvelopeModel]: that user's envelopes in that room, newest first. */
    static BackendServer.Resp recent(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (int i = r.state.redEnvelopesSent.size() - 1; i >= 0; i--) {
            JsonObject e = r.state.redEnvelopesSent.get(i);
            if (e.get("senderID").getAsString().equals(r.groups[0]) && e.get("roomID").getAsString().equals(r.groups[1])) a.add(e);
        }
        return BackendServer.Resp.ok(a);
    }
}
