// Stand-in of the app's backend (not the app, not the real service): the caller's point logs (My points):
// gains (operator grants, promo code points) and usage (gifts sent, from the gift log), newest first.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PointLogHandlers {

    private PointLogHandlers() {}

    /** Adds point to u's balance and to u's gain log (type/label as PointGainModel reads them). */
    static void gain(State state, State.User u, long point, String type, String label) {
        u.point += point;
        JsonObject g = new JsonObject();
        g.addProperty("type", type);
        g.addProperty("label", label);
        g.addProperty("point", point);
        g.addProperty("timestamp", System.currentTimeMillis() / 1000);
        state.pointGains.computeIfAbsent(u.userID, k -> new ArrayList<>()).add(g);
    }

    /** GET api/v1/money/pointGainLog?lang=&cursor=&count= -> PointGainListModel {data, summary {paid, free}, nextCursor}. */
    static BackendServer.Resp gains(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<JsonObject> all = r.state.pointGains.getOrDefault(me.userID, new ArrayList<>());
        long free = 0;
        for (JsonObject g : all) free += g.get("point").getAsLong();
        JsonObject summary = new JsonObject();
        summary.addProperty("paid", 0); // nothing is bought here
        summary.addProperty("free", free);
        JsonObject o = page(r, new ArrayList<>(all));
        o.add("summary", summary);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/money/pointUsageLog?cursor=&count= -> {data: [PointUsageModel], nextCursor}: the gifts the caller sent. */
    static BackendServer.Resp usage(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<JsonObject> all = new ArrayList<>();
        for (State.GiftSent s : r.state.giftsSent) {
            if (!s.fromUserID().equals(me.userID)) continue;
            JsonObject u = new JsonObject();
            u.addProperty("type", "gift");
            u.addProperty("point", s.point());
            u.addProperty("timestamp", s.time());
            State.User to = r.state.users.get(s.toUserID());
            if (to != null) u.add("userInfo", UserHandlers.userJson(r.state, to, me.userID));
            JsonObject gift = r.state.gifts.get(s.giftID());
            if (gift != null) u.add("giftInfo", gift);
            all.add(u);
        }
        return BackendServer.Resp.ok(page(r, all));
    }

    /** Newest first from offset cursor; nextCursor "" at the end. */
    private static JsonObject page(BackendServer.Req r, List<JsonObject> oldestFirst) {
        int from = r.qInt("cursor", 0), count = r.qInt("count", 30);
        JsonArray data = new JsonArray();
        int i = from;
        for (; i < oldestFirst.size() && data.size() < count; i++) data.add(oldestFirst.get(oldestFirst.size() - 1 - i));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("nextCursor", i < oldestFirst.size() ? String.valueOf(i) : "");
        return o;
    }
}
