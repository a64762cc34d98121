// Stand-in of the app's backend (not the app, not the real service): loyalty points. Nothing here
// earns them by itself: the operator grants them per operation region (admin/loyaltyPoints); the user
// reads the balance (api/v1/loyaltypoint) and the history (api/v1/loyaltypoint/logs), newest first. The config's
// loyalty_point names the regions where the operator opened them (admin/loyaltyPoints/regions).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoyaltyHandlers {

    private LoyaltyHandlers() {}

    /** POST admin/loyaltyPoints {userID, region, point}: a gain of point in that region. */
    static BackendServer.Resp adminGrant(BackendServer.Req r) {
        State.User u = r.state.users.get(r.str("userID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        long point = r.body.get("point").getAsLong();
        if (point <= 0) return BackendServer.Resp.error(400, 400, "point > 0 required");
        JsonObject log = new JsonObject();
        log.addProperty("timestamp", System.currentTimeMillis() / 1000);
        log.addProperty("gain", point);
        log.addProperty("usage", 0);
        log.addProperty("operationRegion", r.str("region"));
        r.state.loyaltyLogs.computeIfAbsent(u.userID, k -> new ArrayList<>()).add(log);
        return BackendServer.Resp.ok(log);
    }

    /** POST admin/loyaltyPoints/regions {region, enable}: the operator opens or closes loyalty points in a region. */
    static BackendServer.Resp adminRegion(BackendServer.Req r) {
        if (r.str("region").isEmpty()) return BackendServer.Resp.error(400, 400, "needs region");
        if (r.body.has("enable") && r.body.get("enable").getAsBoolean()) r.state.loyaltyRegions.add(r.str("region"));
        else r.state.loyaltyRegions.remove(r.str("region"));
        return BackendServer.Resp.ok(config(r.state));
    }

    /** The config's loyalty_point (LoyaltyPointConfig): every app version, in the operator's regions. */
    static JsonObject config(State state) {
        JsonObject o = new JsonObject();
        o.addProperty("android_apply_version", 0);
        JsonArray regions = new JsonArray();
        state.loyaltyRegions.forEach(regions::add);
        o.add("apply_region", regions);
        return o;
    }

    /** GET api/v1/loyaltypoint -> LoyaltyPointModel {points: {region: balance}, totalPoints}. */
    static BackendServer.Resp balance(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Map<String, Long> byRegion = new LinkedHashMap<>();
        long total = 0;
        for (JsonObject log : r.state.loyaltyLogs.getOrDefault(me.userID, new ArrayList<>())) {
            long change = log.get("gain").getAsLong() - log.get("usage").getAsLong();
            byRegion.merge(log.get("operationRegion").getAsString(), change, Long::sum);
            total += change;
        }
        JsonObject points = new JsonObject();
        byRegion.forEach(points::addProperty);
        JsonObject o = new JsonObject();
        o.add("points", points);
        o.addProperty("totalPoints", total);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/loyaltypoint/logs?cursor=&count= -> LoyaltyPointLogModel {data, nextCursor}. */
    static BackendServer.Resp logs(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<JsonObject> mine = r.state.loyaltyLogs.getOrDefault(me.userID, new ArrayList<>());
        int from = r.qInt("cursor", 0), count = r.qInt("count", 50);
        JsonArray data = new JsonArray();
        int i = from;
        for (; i < mine.size() && data.size() < count; i++) data.add(mine.get(mine.size() - 1 - i));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("nextCursor", i < mine.size() ? String.valueOf(i) : "");
        return BackendServer.Resp.ok(o);
    }
}
