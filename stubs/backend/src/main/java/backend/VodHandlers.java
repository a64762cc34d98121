// Stand-in of the app's backend (not the app, not the real service): videos on demand (TV shows). The
// operator puts them up (admin/vods, no app calls it); the app reads one by its ID (api/v1/vods/{id}), with its creator's
// userInfo, and counts views.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class VodHandlers {

    private VodHandlers() {}

    /**
     * POST admin/vods with a VodModel (vodID, title, imageURL, vodURL, duration, expiredTime, regionMode,
     * regions, description, ...): adds or replaces that VOD; createdAt is set now.
     */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("vodID").isEmpty() || r.str("title").isEmpty()) return BackendServer.Resp.error(400, 400, "a VOD needs vodID and title");
        r.body.addProperty("createdAt", System.currentTimeMillis() / 1000);
        r.state.vods.put(r.str("vodID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** POST api/v1/vods/{id}/view (ApiManager.viewVod, TVNewsPlayerActivity): one more view of a VOD. */
    static BackendServer.Resp view(BackendServer.Req r) {
        if (!r.state.vods.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such VOD");
        r.state.vodViews.merge(r.groups[0], 1, Integer::sum);
        return BackendServer.Resp.noContent();
    }

    /** GET api/v1/vods/{id} (ApiClient.getVodById, VodAPI) -> VodModel; unknown -> 404. */
    static BackendServer.Resp get(BackendServer.Req r) {
        var vod = r.state.vods.get(r.groups[0]);
        return vod == null ? BackendServer.Resp.error(404, 404, "no such VOD") : BackendServer.Resp.ok(json(r, vod));
    }

    /** The VOD with the userInfo of its creator (creatorID), where that is a user here. */
    private static JsonObject json(BackendServer.Req r, JsonObject vod) {
        JsonObject o = vod.deepCopy();
        State.User creator = vod.has("creatorID") ? r.state.users.get(vod.get("creatorID").getAsString()) : null;
        if (creator != null) o.add("userInfo", UserHandlers.userJson(r.state, creator, r.userID));
        return o;
    }

    /** GET api/v1/vods/{id}/recommendation?cursor=&count= -> VodRecommendModel {cursor, vods}: the other VODs, newest first. */
    static BackendServer.Resp recommendation(BackendServer.Req r) {
        if (!r.state.vods.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such VOD");
        List<JsonObject> others = new ArrayList<>(r.state.vods.values());
        Collections.reverse(others);
        others.removeIf(v -> v.get("vodID").getAsString().equals(r.groups[0]));
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        JsonArray a = new JsonArray();
        for (int i = from; i < others.size() && i < from + count; i++) a.add(json(r, others.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < others.size() ? String.valueOf(from + count) : "");
        o.add("vods", a);
        return BackendServer.Resp.ok(o);
    }
}
