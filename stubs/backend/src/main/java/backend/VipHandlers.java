// Stand-in of the app's backend (not the app, not the real service): VIP membership. The operator sets
// the levels (admin/vipLevels {levels: [{level, name, icon, threshold}]}); a user's level this month
// is the highest whose threshold the points they sent in gifts this month (UTC) reach.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

final class VipHandlers {

    private VipHandlers() {}

    /** POST admin/vipLevels {levels: [...]}, lowest threshold first. */
    static BackendServer.Resp adminLevels(BackendServer.Req r) {
        if (!r.body.has("levels") || !r.body.get("levels").isJsonArray()) return BackendServer.Resp.error(400, 400, "levels required");
        r.state.vipLevels = r.body.getAsJsonArray("levels");
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/vip/vipMembership/info -> VipMembershipModel {openID, currentInfo, renewalInfo}. */
    static BackendServer.Resp info(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        LocalDate first = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1);
        long monthStart = first.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        long points = 0, reachedAt = 0;
        JsonObject current = null, next = null;
        for (State.GiftSent s : r.state.giftsSent) {
            if (!s.fromUserID().equals(me.userID) || s.time() < monthStart) continue;
            JsonObject before = levelAt(r.state, points);
            points += s.point();
            if (levelAt(r.state, points) != before) reachedAt = s.time();
        }
        current = levelAt(r.state, points);
        for (JsonElement e : r.state.vipLevels) {
            if (e.getAsJsonObject().get("threshold").getAsLong() > points) { next = e.getAsJsonObject(); break; }
        }
        JsonObject level = new JsonObject();
        level.addProperty("level", current == null ? 0 : current.get("level").getAsInt());
        level.addProperty("name", current == null ? "" : current.get("name").getAsString());
        level.add("limitedEvents", new JsonArray());
        JsonObject currentInfo = new JsonObject();
        currentInfo.add("currentLevel", level);
        currentInfo.addProperty("period", first.toString().substring(0, 7));
        currentInfo.addProperty("renewalTimestamp", reachedAt);
        JsonObject renewal = new JsonObject();
        renewal.addProperty("currentPoint", points);
        if (current != null) renewal.add("currentLevel", current);
        if (next != null) renewal.add("nextLevel", next);
        JsonObject o = new JsonObject();
        o.addProperty("openID", me.openID);
        o.add("currentInfo", currentInfo);
        o.add("renewalInfo", renewal);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/users/{id}/isVIP -> {isVIP}: the user's points sent in gifts this month reach a VIP level. */
    static BackendServer.Resp isVip(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        long monthStart = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond(), points = 0;
        for (State.GiftSent s : r.state.giftsSent) if (s.fromUserID().equals(r.groups[0]) && s.time() >= monthStart) points += s.point();
        JsonObject o = new JsonObject();
        o.addProperty("isVIP", levelAt(r.state, points) != null);
        return BackendServer.Resp.ok(o);
    }

    /** The highest level whose threshold points reach, or null. */
    private static JsonObject levelAt(State state, long points) {
        JsonObject at = null;
        for (JsonElement e : state.vipLevels) {
            if (e.getAsJsonObject().get("threshold").getAsLong() <= points) at = e.getAsJsonObject();
        }
        return at;
    }
}
