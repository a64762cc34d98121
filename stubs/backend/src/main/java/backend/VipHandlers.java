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
        next = nextLevel(r.state, points);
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

    /** The user's VIP level this month (from the points they sent in gifts), or null. */
    private static JsonObject levelOf(State state, String userID) {
        return levelAt(state, pointsOf(state, userID));
    }

    /** The points the user sent in gifts this month (UTC). */
    /** The first VIP level that the points don't reach yet, or null. */
    private static JsonObject nextLevel(State state, long points) {
        for (JsonElement e : state.vipLevels) if (e.getAsJsonObject().get("threshold").getAsLong() > points) return e.getAsJsonObject();
        return null;
    }

    private static long pointsOf(State state, String userID) {
        return state.giftPointsThisMonth(s -> s.fromUserID().equals(userID));
    }

    /**
     * GET api/v1/mlevel/user/{id} -> MLevel (the level screen, MLevelInstructionActivity): the user's VIP level this
     * month as mLevel (0: none) with its name and icon, the next level's name, the way to it (0-1) and the level's end
     * (the month's, in seconds; 0 without a level).
     */
    static BackendServer.Resp mLevel(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        long points = pointsOf(r.state, r.groups[0]);
        JsonObject current = levelAt(r.state, points), next = nextLevel(r.state, points);
        long from = current == null ? 0 : current.get("threshold").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("mLevel", current == null ? 0 : current.get("level").getAsInt());
        o.addProperty("firstDisplayMLevelName", current == null ? "" : current.get("name").getAsString());
        o.addProperty("secondDisplayMLevelName", next == null ? "" : next.get("name").getAsString());
        o.addProperty("displayMLevelRatio", next == null ? 1 : (double) (points - from) / (next.get("threshold").getAsLong() - from));
        o.addProperty("expirationTime", current == null ? 0
                : LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).plusMonths(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        if (current != null && current.has("icon")) o.add("mLevelImageURL", current.get("icon"));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/users/{id}/isVIP -> {isVIP}: the user's points sent in gifts this month reach a VIP level. */
    static BackendServer.Resp isVip(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = new JsonObject();
        o.addProperty("isVIP", levelOf(r.state, r.groups[0]) != null);
        return BackendServer.Resp.ok(o);
    }

    /** POST admin/vipRewards {rewardID, name, image, level (the VIP level it needs), deliveryMethod, link, callToAction}. */
    static BackendServer.Resp adminReward(BackendServer.Req r) {
        if (r.str("rewardID").isEmpty() || !r.body.has("level")) return BackendServer.Resp.error(400, 400, "a reward needs rewardID and level");
        r.state.vipRewards.put(r.str("rewardID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** A reward's status for the user this month: 0 level not reached, 1 to redeem, 2 redeemed. */
    private static int rewardStatus(State state, String userID, JsonObject reward) {
        String period = LocalDate.now(ZoneOffset.UTC).toString().substring(0, 7);
        if (state.vipRedeemed.getOrDefault(userID, java.util.Set.of()).contains(period + "|" + reward.get("rewardID").getAsString())) return 2;
        JsonObject level = levelOf(state, userID);
        return level != null && level.get("level").getAsInt() >= reward.get("level").getAsInt() ? 1 : 0;
    }

    /** GET api/v1/vip/vipMembership/rewards -> VipRewardsModel {rewards} with the caller's status. */
    static BackendServer.Resp rewards(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray rewards = new JsonArray();
        for (JsonObject reward : r.state.vipRewards.values()) {
            JsonObject o = reward.deepCopy();
            o.addProperty("status", rewardStatus(r.state, me.userID, reward));
            rewards.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("rewards", rewards);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/vip/vipMembership/rewards/{rewardID}: redeems it once a month, when the caller's level reaches it. */
    static BackendServer.Resp redeem(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject reward = r.state.vipRewards.get(r.groups[0]);
        if (reward == null) return BackendServer.Resp.error(404, 404, "no such reward");
        if (rewardStatus(r.state, me.userID, reward) != 1) return BackendServer.Resp.error(400, 400, "not redeemable");
        r.state.vipRedeemed.computeIfAbsent(me.userID, k -> new java.util.HashSet<>())
                .add(LocalDate.now(ZoneOffset.UTC).toString().substring(0, 7) + "|" + r.groups[0]);
        return BackendServer.Resp.noContent();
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
