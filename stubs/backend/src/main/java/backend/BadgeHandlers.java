// Stand-in of the app's backend (not the app, not the real service): loyalty badges (BadgeInfoModel, the
// profile's loyaltyInfoList that LoyaltyProgramActivity shows). The operator sets the badges (admin/badges:
// badgeID, type, badgeName, description, iconURL, grayOutIconUrl, stageList [{goal, iconUrl, description}])
// and a user's progress on one (admin/badgeProgress); a badge is owned once the progress reaches its first
// stage's goal (or is above 0 without stages), and is new until the user reads their badges
// (PATCH api/v1/loyalty/title/read). The user shows one owned badge (PATCH api/v1/loyalty/title {id}).
// POST api/v1/loyalty/pipcount counts the user's picture-in-picture openings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class BadgeHandlers {

    private BadgeHandlers() {}

    /** POST admin/badges {badgeID, ...}: adds or replaces a badge. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("badgeID").isEmpty()) return BackendServer.Resp.error(400, 400, "a badge needs badgeID");
        r.state.badges.put(r.str("badgeID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** POST admin/badgeProgress {userID, badgeID, progress}. */
    static BackendServer.Resp adminProgress(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.str("userID")) || !r.state.badges.containsKey(r.str("badgeID")))
            return BackendServer.Resp.error(404, 404, "no such user or badge");
        r.state.badgeProgress.computeIfAbsent(r.str("userID"), k -> new HashMap<>())
                .put(r.str("badgeID"), r.body.get("progress").getAsInt());
        return BackendServer.Resp.ok(r.body);
    }

    private static boolean owns(State state, String userID, JsonObject badge) {
        int progress = state.badgeProgress.getOrDefault(userID, Map.of()).getOrDefault(badge.get("badgeID").getAsString(), 0);
        JsonArray stages = badge.has("stageList") ? badge.getAsJsonArray("stageList") : new JsonArray();
        return stages.isEmpty() ? progress > 0 : progress >= stages.get(0).getAsJsonObject().get("goal").getAsInt();
    }

    /** The user's loyaltyInfoList: every badge with their progress, owning, using and isNew. */
    static JsonArray list(State state, String userID) {
        JsonArray out = new JsonArray();
        Map<String, Integer> progress = state.badgeProgress.getOrDefault(userID, Map.of());
        for (JsonObject b : state.badges.values()) {
            JsonObject o = b.deepCopy();
            String id = b.get("badgeID").getAsString();
            int p = progress.getOrDefault(id, 0);
            boolean owning = owns(state, userID, b);
            o.addProperty("currProgress", p);
            o.addProperty("owning", owning);
            o.addProperty("using", id.equals(state.badgeUsed.get(userID)) ? 1 : 0);
            o.addProperty("isNew", owning && !state.badgesRead.getOrDefault(userID, java.util.Set.of()).contains(id));
            if (o.has("stageList")) {
                for (JsonElement s : o.getAsJsonArray("stageList")) {
                    JsonObject stage = s.getAsJsonObject();
                    stage.addProperty("progress", Math.min(p, stage.get("goal").getAsInt()));
                }
            }
            out.add(o);
        }
        return out;
    }

    /** PATCH api/v1/loyalty/title {id}: the owned badge the caller shows. */
    static BackendServer.Resp use(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject b = r.state.badges.get(r.str("id"));
        if (b == null || !owns(r.state, me.userID, b)) return BackendServer.Resp.error(400, 400, "badge not owned");
        r.state.badgeUsed.put(me.userID, r.str("id"));
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** PATCH api/v1/loyalty/title/read: the caller's owned badges are no longer new. */
    static BackendServer.Resp read(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        for (JsonObject b : r.state.badges.values()) {
            if (owns(r.state, me.userID, b))
                r.state.badgesRead.computeIfAbsent(me.userID, k -> new java.util.HashSet<>()).add(b.get("badgeID").getAsString());
        }
        return BackendServer.Resp.noContent();
    }

    /** POST api/v1/loyalty/pipcount: one more picture-in-picture opening by the caller. */
    static BackendServer.Resp pipCount(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("count", r.state.pipCounts.merge(me.userID, 1, Integer::sum));
        return BackendServer.Resp.ok(o);
    }
}
