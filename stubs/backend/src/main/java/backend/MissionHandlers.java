// Stand-in of the app's backend (not the app, not the real service): baggage missions (BaggageMission). The
// operator sets the missions (admin/missions: ID, type, title, content, description, reward, callToActionInfo,
// tagInfo, goalValue, iapPromo true for those the point shop promotes, i18n: the words of its keys, which config/i18n
// serves) and a user's progress on one
// (admin/missionProgress {userID, ID, nowValue}; also a referral mission's). statusInfo is computed per user: 1 under way, 2 done (the
// reward can be claimed), 3 claimed (POST api/v1/missions {type, ID}). A room's mission page lists them too (missions/overview).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class MissionHandlers {

    private MissionHandlers() {}

    /** A claim's toast key (its toastToken), whose words config/i18n serves. */
    private static final String CLAIMED_TOAST = "baggage_mission_claimed";

    /** POST admin/missions {ID, type, ..., goalValue, iapPromo}: adds or replaces a mission. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("ID").isEmpty()) return BackendServer.Resp.error(400, 400, "a mission needs ID");
        r.state.missions.put(r.str("ID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** POST admin/missionProgress {userID, ID, nowValue}. */
    static BackendServer.Resp adminProgress(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.str("userID")) || !r.state.missions.containsKey(r.str("ID")) && !ReferralHandlers.isMission(r.state, r.str("ID")))
            return BackendServer.Resp.error(404, 404, "no such user or mission");
        r.state.missionProgress.computeIfAbsent(r.str("userID"), k -> new HashMap<>()).put(r.str("ID"), r.body.get("nowValue").getAsInt());
        return BackendServer.Resp.ok(r.body);
    }

    private static int goal(JsonObject m) {
        return m.has("goalValue") ? m.get("goalValue").getAsInt() : 1;
    }

    private static int status(State state, String userID, JsonObject m) {
        String id = m.get("ID").getAsString();
        if (state.missionsClaimed.getOrDefault(userID, Set.of()).contains(id)) return 3;
        return state.missionProgress.getOrDefault(userID, Map.of()).getOrDefault(id, 0) >= goal(m) ? 2 : 1;
    }

    /** The missions (all, or the point shop's promoted ones) as the user sees them. */
    private static JsonArray missions(State state, String userID, boolean promoted) {
        JsonArray out = new JsonArray();
        for (JsonObject m : state.missions.values()) {
            if (promoted && !(m.has("iapPromo") && m.get("iapPromo").getAsBoolean())) continue;
            JsonObject o = m.deepCopy();
            JsonObject s = new JsonObject();
            s.addProperty("type", 0);
            s.addProperty("status", status(state, userID, m));
            s.addProperty("goalValue", goal(m));
            s.addProperty("nowValue", Math.min(goal(m), state.missionProgress.getOrDefault(userID, Map.of()).getOrDefault(m.get("ID").getAsString(), 0)));
            o.add("statusInfo", s);
            out.add(o);
        }
        return out;
    }

    /** The words that the operator gave the missions' keys (admin/missions i18n {key: words}) and those of this stand-in's claim toast keys (missions, daily poker), into config/i18n's table. */
    static void addI18n(State state, JsonObject table) {
        table.addProperty(CLAIMED_TOAST, "Reward claimed"); // which the app looks up in this table
        table.addProperty(DailyQuestHandlers.CLAIMED_TOAST, "Poker reward claimed");
        for (JsonObject m : state.missions.values())
            if (m.has("i18n")) m.getAsJsonObject("i18n").entrySet().forEach(e -> table.add(e.getKey(), e.getValue()));
    }

    /** UserModel.missionDisplayStatus for the user themself (the profile's Missions row): 1 none, 2 one to claim, 4 one under way, 3 all claimed. */
    static void addInfo(State state, State.User u, JsonObject user) {
        int shown = 1;
        for (JsonObject m : state.missions.values()) {
            int s = status(state, u.userID, m);
            shown = s == 2 || shown == 2 ? 2 : s == 1 || shown == 4 ? 4 : 3;
        }
        user.addProperty("missionDisplayStatus", shown);
    }

    /** GET api/v1/missions -> BaggageMissions {missions, refreshTimestamp}; GET api/v1/missions/iapPromo -> {missions} promoted. */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.add("missions", missions(r.state, me.userID, r.path.endsWith("iapPromo")));
        o.addProperty("refreshTimestamp", 0);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/missions/overview?entranceType= (the room's mission page, LiveMissionView) -> StreamingMission: the
     * same missions as StreamingMissionItem {ID, missionType 1 (a baggage mission, claimed through POST api/v1/missions),
     * title, reward, callToAction, statusInfo}.
     */
    static BackendServer.Resp overview(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray out = new JsonArray();
        for (JsonElement e : missions(r.state, me.userID, false)) {
            JsonObject m = e.getAsJsonObject(), o = new JsonObject();
            o.add("ID", m.get("ID"));
            o.addProperty("missionType", 1);
            for (String k : new String[] {"title", "reward"}) if (m.has(k)) o.add(k, m.get(k));
            if (m.has("callToActionInfo")) o.add("callToAction", m.get("callToActionInfo"));
            o.add("statusInfo", m.get("statusInfo"));
            out.add(o);
        }
        return BackendServer.Resp.ok(out);
    }

    /** POST api/v1/missions {type, ID}: claims a done mission's reward -> BaggageToastTokenModel {toastToken, completeCount}. */
    static BackendServer.Resp claim(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject m = r.state.missions.get(r.str("ID"));
        if (m == null) return BackendServer.Resp.error(404, 404, "no such mission");
        if (status(r.state, me.userID, m) != 2) return BackendServer.Resp.error(400, 400, "mission not done or already claimed");
        Set<String> claimed = r.state.missionsClaimed.computeIfAbsent(me.userID, k -> new HashSet<>());
        claimed.add(r.str("ID"));
        JsonObject toast = new JsonObject();
        toast.addProperty("key", CLAIMED_TOAST);
        JsonObject o = new JsonObject();
        o.add("toastToken", toast);
        o.addProperty("completeCount", claimed.size());
        o.addProperty("requireCheckPN", false);
        return BackendServer.Resp.ok(o);
    }
}
