// Stand-in of the app's backend (not the app, not the real service): streamers recommended to a user
// (api/v1/users/{id}/recommend, IRecommendApiService.getRecommendFollowers -> RecommendFollowersModel),
// ranked from this server's own state: the most followed first, newer accounts first among equals; and following the
// streamers picked from that list at once (api/v1/follow).
// No labels are kept here, so labelIDs[] narrows nothing.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class RecommendHandlers {

    private RecommendHandlers() {}

    /** ?cursor=&labelIDs[]=&limit=&filterFollowed=0|1 -> {cursor, users}; never the user themself, nor (filterFollowed 1) whom they follow. */
    static BackendServer.Resp recommend(BackendServer.Req r) {
        State.User me = r.state.users.get(r.groups[0]);
        if (me == null) return BackendServer.Resp.error(404, 404, "no such user");
        boolean filterFollowed = "1".equals(r.q("filterFollowed", "0"));
        List<State.User> ranked = new ArrayList<>(r.state.users.values());
        Collections.reverse(ranked); // newest first among equals (the sort is stable)
        ranked.removeIf(u -> u == me || filterFollowed && me.followees.contains(u.userID));
        ranked.sort(Comparator.comparingInt((State.User u) -> u.followers.size()).reversed());
        int from = 0;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException ignored) { }
        int limit = r.qInt("limit", 20);
        JsonArray users = new JsonArray();
        for (int i = from; i < ranked.size() && i < from + limit; i++) users.add(UserHandlers.userJson(r.state, ranked.get(i), r.userID));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + limit < ranked.size() ? String.valueOf(from + limit) : "");
        o.add("users", users);
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/follow {targetUserIDs} (ApiClient.followUsers: the streamers picked on the recommended list) ->
     * {successfulUserIDs, failedUserIDs}; each is followed as POST api/v1/follow/users/{id} follows one.
     */
    static BackendServer.Resp followAll(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray done = new JsonArray(), failed = new JsonArray();
        JsonArray ids = r.body.has("targetUserIDs") && r.body.get("targetUserIDs").isJsonArray()
                ? r.body.getAsJsonArray("targetUserIDs") : new JsonArray();
        for (JsonElement id : ids) {
            State.User target = r.state.users.get(id.getAsString());
            if (target == null || target == me) {
                failed.add(id);
                continue;
            }
            if (target.followers.add(me.userID)) NotificationHandlers.add(r.state, target, "follow", me, "");
            me.followees.add(target.userID);
            done.add(id);
        }
        JsonObject o = new JsonObject();
        o.add("successfulUserIDs", done);
        o.add("failedUserIDs", failed);
        return BackendServer.Resp.ok(o);
    }
}
