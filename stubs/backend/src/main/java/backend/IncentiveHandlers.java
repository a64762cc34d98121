// Stand-in of the app's backend (not the app, not the real service): a streamer's incentives - the energy rank
// (EnergyRankAPI), super fans (SuperFanApi) and the spotlight (SpotlightApi). A streamer's energy is the points of
// the gifts received; a fan's experience with a streamer is the points the fan gave them. The levels and
// thresholds are the operator's (admin/incentives: {energyRanks, superfanLevels, engagements, snackInfos,
// spotlight: SpotlightConfigInfoModel, personalPrizes}); none are set -> rank 0, level 0, no spotlight, no room prizes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IncentiveHandlers {

    private IncentiveHandlers() {}

    /** POST admin/incentives {energyRanks, superfanLevels, engagements, snackInfos, spotlight}: the operator's levels (replaces them); DELETE: none (incentives off). */
    static BackendServer.Resp adminConfig(BackendServer.Req r) {
        r.state.incentiveConfig = r.method.equals("DELETE") ? null : r.body;
        return BackendServer.Resp.ok(r.body);
    }

    private static JsonArray config(State state, String key) {
        JsonElement e = state.incentiveConfig == null ? null : state.incentiveConfig.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** GET api/v1/personal-prize (ApiManager.getRunningPersonalEvents: a room's watching prizes) -> PersonalPrizeModel {prizes}: the operator's. */
    static BackendServer.Resp personalPrizes(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.add("prizes", config(r.state, "personalPrizes"));
        return BackendServer.Resp.ok(o);
    }

    /** Points received in gifts by toUserID, from fromUserID (or from anyone if null). */
    private static long points(State state, String toUserID, String fromUserID) {
        long sum = 0;
        for (State.GiftSent g : state.giftsSent) {
            if (g.toUserID().equals(toUserID) && (fromUserID == null || g.fromUserID().equals(fromUserID))) sum += g.point();
        }
        return sum;
    }

    /** The highest level of the list whose threshold (key) the value reaches, or null. */
    private static JsonObject reached(JsonArray levels, String key, long value) {
        JsonObject best = null;
        for (JsonElement e : levels) {
            JsonObject l = e.getAsJsonObject();
            if (l.get(key).getAsLong() <= value && (best == null || l.get(key).getAsLong() >= best.get(key).getAsLong())) best = l;
        }
        return best;
    }

    /** The lowest level of the list above the value, or null. */
    private static JsonObject next(JsonArray levels, String key, long value) {
        JsonObject best = null;
        for (JsonElement e : levels) {
            JsonObject l = e.getAsJsonObject();
            if (l.get(key).getAsLong() > value && (best == null || l.get(key).getAsLong() < best.get(key).getAsLong())) best = l;
        }
        return best;
    }

    /** GET api/v1/energyRank/users/{userID} -> EnergyRankModel {energy, rank, nextRankEnergyRequired, revenueShare, decayEnergy, isMaxRank}. */
    static BackendServer.Resp energyRank(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonArray ranks = config(r.state, "energyRanks");
        long energy = points(r.state, r.groups[0], null);
        JsonObject rank = reached(ranks, "requiredEnergy", energy), next = next(ranks, "requiredEnergy", energy);
        JsonObject o = new JsonObject();
        o.addProperty("energy", energy);
        o.addProperty("rank", rank == null ? 0 : rank.get("rank").getAsInt());
        o.addProperty("nextRankEnergyRequired", next == null ? 0 : next.get("requiredEnergy").getAsLong()); // the next rank's total
        o.addProperty("revenueShare", rank == null || !rank.has("revenueShare") ? 0 : rank.get("revenueShare").getAsFloat());
        o.addProperty("decayEnergy", rank == null || !rank.has("decayEnergy") ? 0 : rank.get("decayEnergy").getAsInt());
        o.addProperty("isMaxRank", rank != null && next == null);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/energyRank/users/{userID}/config -> EnergyRankConfigModel {energyRanks, energyValue, superfanLevels}. */
    static BackendServer.Resp energyRankConfig(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = new JsonObject();
        o.add("energyRanks", config(r.state, "energyRanks"));
        o.addProperty("energyValue", points(r.state, r.groups[0], null));
        o.add("superfanLevels", config(r.state, "superfanLevels"));
        return BackendServer.Resp.ok(o);
    }

    /** The fans of a streamer by the points they gave, most first. */
    private static List<Map.Entry<String, Long>> fans(State state, String streamerID) {
        Map<String, Long> by = new LinkedHashMap<>();
        for (State.GiftSent g : state.giftsSent) if (g.toUserID().equals(streamerID)) by.merge(g.fromUserID(), g.point(), Long::sum);
        List<Map.Entry<String, Long>> list = new ArrayList<>(by.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    /** GET api/v1/energyRank/users/{userID}/topfans?type= -> SuperfanListModel {superfanRanks: [{rank, contributionEnergy, userInfo}], selfInfo}. */
    static BackendServer.Resp topFans(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonArray ranks = new JsonArray();
        JsonObject self = null;
        int rank = 0;
        for (Map.Entry<String, Long> f : fans(r.state, r.groups[0])) {
            State.User u = r.state.users.get(f.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("rank", ++rank);
            o.addProperty("contributionEnergy", f.getValue());
            o.add("userInfo", UserHandlers.userJson(r.state, u, r.userID));
            ranks.add(o);
            if (f.getKey().equals(r.userID)) self = o;
        }
        JsonObject o = new JsonObject();
        o.add("superfanRanks", ranks);
        if (self != null) o.add("selfInfo", self);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/superfan/info/{streamerID} -> FanLevelInfoModel: the caller's level as that streamer's fan. */
    static BackendServer.Resp fanLevel(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonArray levels = config(r.state, "superfanLevels");
        long exp = points(r.state, r.groups[0], me.userID);
        JsonObject level = reached(levels, "requiredFanExp", exp), next = next(levels, "requiredFanExp", exp);
        JsonObject o = new JsonObject();
        o.addProperty("superfanLevel", level == null ? 0 : level.get("level").getAsInt());
        o.addProperty("nextSuperfanLevel", next == null ? 0 : next.get("level").getAsInt());
        o.addProperty("superfanExp", exp);
        o.addProperty("levelUpThreshold", next == null ? 0 : next.get("requiredFanExp").getAsLong());
        o.add("snackInfos", config(r.state, "snackInfos"));
        o.add("missions", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/superfan/config -> SuperFanInstructionModel {superfanLevels, engagements, snackInfos}. */
    static BackendServer.Resp superFanConfig(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("superfanLevels", config(r.state, "superfanLevels"));
        o.add("engagements", config(r.state, "engagements"));
        o.add("snackInfos", config(r.state, "snackInfos"));
        return BackendServer.Resp.ok(o);
    }

    private static JsonObject spotlightConfig(State state) {
        JsonElement e = state.incentiveConfig == null ? null : state.incentiveConfig.get("spotlight");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static int need(JsonObject config, String key) {
        return config.has(key) ? config.get(key).getAsInt() : 0;
    }

    /** GET api/v1/spotlight/config -> SpotlightConfigInfoModel (the operator's; none set -> 404). */
    static BackendServer.Resp spotlightConfigInfo(BackendServer.Req r) {
        JsonObject c = spotlightConfig(r.state);
        return c.size() == 0 ? BackendServer.Resp.error(404, 404, "no spotlight") : BackendServer.Resp.ok(c);
    }

    /**
     * GET api/v1/spotlight/users/{userID} -> SpotlightRemoteModel: energy (the energy) and bbc (the points received)
     * against the operator's requirements, the impression reward (pending once both are reached, until claimed) and
     * the heroes (the fans by points given).
     */
    static BackendServer.Resp spotlight(BackendServer.Req r) {
        String id = r.groups[0];
        if (!r.state.users.containsKey(id)) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject c = spotlightConfig(r.state);
        long energy = points(r.state, id, null);
        boolean reached = c.size() > 0 && energy >= need(c, "energyRequired") && energy >= need(c, "bbcRequired");
        boolean claimed = r.state.spotlightClaimed.contains(id);
        JsonObject o = new JsonObject();
        o.add("energy", pair(energy, need(c, "energyRequired")));
        o.add("bbc", pair(energy, need(c, "bbcRequired")));
        JsonObject reward = new JsonObject();
        reward.addProperty("reward", need(c, "guaranteeImpressionReward"));
        reward.addProperty("pending", reached && !claimed ? need(c, "guaranteeImpressionReward") : 0);
        reward.addProperty("current", claimed ? need(c, "guaranteeImpressionReward") : 0);
        o.add("guaranteeImpression", reward);
        JsonArray heroes = new JsonArray();
        for (Map.Entry<String, Long> f : fans(r.state, id)) {
            State.User u = r.state.users.get(f.getKey());
            JsonObject h = CommentHandlers.displayUser(u);
            h.addProperty("openID", u.openID);
            h.addProperty("giftSent", f.getValue());
            heroes.add(h);
        }
        o.add("heroes", heroes);
        return BackendServer.Resp.ok(o);
    }

    private static JsonObject pair(long current, int required) {
        JsonObject o = new JsonObject();
        o.addProperty("current", current);
        o.addProperty("required", required);
        return o;
    }

    /** POST api/v1/spotlight/lives/{liveStreamID}/claim: the stream's streamer claims the reward once both requirements are reached. */
    static BackendServer.Resp claim(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null || !l.userID.equals(me.userID)) return BackendServer.Resp.error(403, 403, "not the caller's live stream");
        JsonObject c = spotlightConfig(r.state);
        long energy = points(r.state, me.userID, null);
        if (c.size() == 0 || energy < need(c, "energyRequired") || energy < need(c, "bbcRequired")) {
            return BackendServer.Resp.error(400, 400, "spotlight not reached");
        }
        if (!r.state.spotlightClaimed.add(me.userID)) return BackendServer.Resp.error(400, 400, "already claimed");
        return BackendServer.Resp.noContent();
    }
}
