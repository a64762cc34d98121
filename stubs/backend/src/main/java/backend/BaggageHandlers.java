// Stand-in of the app's backend (not the app, not the real service): the viewer's baggage - gift items the
// operator put in a user's bag (admin/baggage), listed by gift (BaggageModels) and given away one at a time in
// a live stream (baggage/item/{itemID}) as the catalogue gift, without points, published like a gift sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BaggageHandlers {

    private BaggageHandlers() {}

    /** GET api/v1/baggage (ApiClient.getBaggages) -> BaggageModels of the caller's items not expired. */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        return BackendServer.Resp.ok(baggage(r.state, me));
    }

    /** BaggageModels {baggage: [BaggageModel {type, giftID, point, items: [{itemID, expireTime}]}], missionDisplayStatus 1 = none}. */
    private static JsonObject baggage(State state, State.User me) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, JsonArray> byGift = new LinkedHashMap<>();
        for (JsonObject item : state.baggage.getOrDefault(me.userID, List.of())) {
            long expire = item.get("expireTime").getAsLong();
            if (expire != 0 && expire < now) continue;
            byGift.computeIfAbsent(item.get("giftID").getAsString(), k -> new JsonArray()).add(item);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byGift.entrySet()) {
            JsonObject gift = state.gifts.get(e.getKey());
            JsonObject b = new JsonObject();
            b.addProperty("type", 0);
            b.addProperty("giftID", e.getKey());
            b.addProperty("point", gift == null ? 0 : gift.get("point").getAsLong());
            b.add("items", e.getValue());
            a.add(b);
        }
        JsonObject o = new JsonObject();
        o.add("baggage", a);
        o.addProperty("missionDisplayStatus", 1);
        return o;
    }

    /**
     * POST api/v1/baggage/item/{itemID} {liveStreamID} (BaggageRepositoryImpl.sendBaggage): the caller gives that
     * item's gift to the stream's streamer; the item leaves the bag. Answers the bag left and giftResSend (BaggageModels).
     */
    static BackendServer.Resp send(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<JsonObject> mine = r.state.baggage.getOrDefault(me.userID, new ArrayList<>());
        JsonObject item = null;
        for (JsonObject i : mine) if (i.get("itemID").getAsString().equals(r.groups[0])) item = i;
        if (item == null) return BackendServer.Resp.error(404, 404, "no such item in the bag");
        State.Live l = r.state.lives.get(Integer.parseInt(r.str("liveStreamID")));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (l.ended) return BackendServer.Resp.error(400, 37, "live stream already ended");
        if (l.userID.equals(me.userID)) return BackendServer.Resp.error(400, 400, "a streamer cannot send gifts to themself");
        mine.remove(item);
        State.User streamer = r.state.users.get(l.userID);
        State.GiftSent sent = new State.GiftSent(r.state.giftsSent.size() + 1, me.userID, streamer.userID,
                item.get("giftID").getAsString(), 0, l.liveStreamID, System.currentTimeMillis() / 1000);
        r.state.giftsSent.add(sent);
        r.state.publish(State.liveChannel(l), GiftHandlers.giftMessage(sent, me, streamer), me.userID);
        JsonObject o = baggage(r.state, me), resend = new JsonObject(); // giftResSend: the sent gift's number, as a gift's answer has it
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(sent.token()));
        resend.add("giftIDs", ids);
        resend.add("giftMetas", new JsonArray());
        o.add("giftResSend", resend);
        return BackendServer.Resp.ok(o);
    }

    /** POST admin/baggage {userID | openID, giftID (a catalogue gift), count, expireTime (s, 0 = never)}: the operator fills a bag. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        State.User u = r.state.users.get(r.str("userID"));
        if (u == null) u = r.state.findForLogin(r.str("openID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        if (!r.state.gifts.containsKey(r.str("giftID"))) return BackendServer.Resp.error(404, 404, "no such gift");
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 1;
        List<JsonObject> mine = r.state.baggage.computeIfAbsent(u.userID, k -> new ArrayList<>());
        for (int i = 0; i < count; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("itemID", "item" + (++r.state.lastBaggageItem));
            item.addProperty("giftID", r.str("giftID"));
            item.addProperty("expireTime", r.body.has("expireTime") ? r.body.get("expireTime").getAsLong() : 0);
            mine.add(item);
        }
        return BackendServer.Resp.ok(baggage(r.state, u));
    }
}
