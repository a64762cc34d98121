// Stand-in of the app's backend (not the app, not the real service): watching clips - likes and views of
// the clips uploaded (State.clips, ClipHandlers); each answer is the ClipModel with its counts as the
// caller sees them; the collection page's recaps and (none bought here) commodities.
package backend;

import com.google.gson.JsonObject;

import java.util.HashSet;

final class ClipWatchHandlers {

    private ClipWatchHandlers() {}

    private static JsonObject clip(BackendServer.Req r) {
        for (JsonObject c : r.state.clips) if (c.get("clipID").getAsString().equals(r.groups[0])) return c;
        return null;
    }

    /** The clip with likeCount, viewCount, hasLiked (the caller) and the author's userInfo. */
    private static BackendServer.Resp answer(BackendServer.Req r, JsonObject c) {
        return BackendServer.Resp.ok(json(r, c));
    }

    private static JsonObject json(BackendServer.Req r, JsonObject c) {
        String id = c.get("clipID").getAsString();
        JsonObject o = c.deepCopy();
        o.addProperty("likeCount", r.state.clipLikers.getOrDefault(id, new HashSet<>()).size());
        o.addProperty("viewCount", r.state.clipViews.getOrDefault(id, 0));
        o.addProperty("hasLiked", r.userID != null && r.state.clipLikers.getOrDefault(id, new HashSet<>()).contains(r.userID));
        State.User author = r.state.users.get(c.get("userID").getAsString());
        if (author != null) o.add("userInfo", UserHandlers.userJson(r.state, author, r.userID));
        return o;
    }

    /**
     * GET api/v1/cells?tab=clip&userID=&cursor=&count= (ClipDataStore, a profile's clip tab) -> the user's clips,
     * newest first, as CLIP cells (type 4); the cursor is the next index, "" at the end.
     */
    static BackendServer.Resp list(BackendServer.Req r) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject c : r.state.clips) if (c.get("userID").getAsString().equals(r.q("userID", ""))) mine.add(0, c);
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        com.google.gson.JsonArray cells = new com.google.gson.JsonArray();
        for (int i = from; i < mine.size() && i < from + count; i++) {
            JsonObject cell = new JsonObject();
            cell.addProperty("type", 4);
            cell.add("clip", json(r, mine.get(i)));
            cells.add(cell);
        }
        JsonObject o = new JsonObject();
        o.add("cells", cells);
        o.add("subtabs", new com.google.gson.JsonArray());
        o.addProperty("cursor", from + count < mine.size() ? String.valueOf(from + count) : "");
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/clips/{id}/like (ClipAPI.likeClip): the caller likes it (once). DELETE takes the like back. */
    static BackendServer.Resp like(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject c = clip(r);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clip");
        if ("DELETE".equals(r.method)) {
            r.state.clipLikers.getOrDefault(r.groups[0], new HashSet<>()).remove(r.userID);
        } else {
            r.state.clipLikers.computeIfAbsent(r.groups[0], k -> new HashSet<>()).add(r.userID);
        }
        return answer(r, c);
    }

    /** GET api/v1/clips/{id} (ApiManager.getClipInfo: ClipActivityViewModel, ClipsActivity) -> the ClipModel. */
    static BackendServer.Resp get(BackendServer.Req r) {
        JsonObject c = clip(r);
        return c == null ? BackendServer.Resp.error(404, 404, "no such clip") : answer(r, c);
    }

    /** DELETE api/v1/clips/{id}[?reason=] (ApiManager.deleteClipWithReason): the author takes their clip down. */
    static BackendServer.Resp delete(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject c = clip(r);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clip");
        if (!c.get("userID").getAsString().equals(r.userID)) return BackendServer.Resp.error(403, 403, "not the caller's clip");
        r.state.clips.remove(c);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** PATCH api/v1/clips/{id} {pinToTop 1 | 0} (ApiClient.pinClipToTop): the author pins the clip on their profile, or unpins it. */
    static BackendServer.Resp pin(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject c = clip(r);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clip");
        if (!c.get("userID").getAsString().equals(r.userID)) return BackendServer.Resp.error(403, 403, "not the caller's clip");
        c.addProperty("pinToTop", r.body.has("pinToTop") ? r.body.get("pinToTop").getAsInt() : 0);
        return answer(r, c);
    }

    /** POST api/v1/clips/{id}/view (ApiManager.viewClip): one more view. */
    static BackendServer.Resp view(BackendServer.Req r) {
        JsonObject c = clip(r);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clip");
        r.state.clipViews.merge(r.groups[0], 1, Integer::sum);
        return answer(r, c);
    }

    /** GET api/v1/clips?type=1&cursor=&count= (ApiClient.getLikesClip, the Likes page) -> LikesClipResp {cursor, clips}: the clips the caller likes, newest first. */
    static BackendServer.Resp liked(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject c : r.state.clips) if (r.state.clipLikers.getOrDefault(c.get("clipID").getAsString(), new HashSet<>()).contains(r.userID)) mine.add(0, c);
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        com.google.gson.JsonArray clips = new com.google.gson.JsonArray();
        for (int i = from; i < mine.size() && i < from + count; i++) clips.add(json(r, mine.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < mine.size() ? String.valueOf(from + count) : "");
        o.add("clips", clips);
        return BackendServer.Resp.ok(o);
    }

    /** PUT api/v1/collections/recap/{clipID} (ApiService): the caller keeps the recap in their collection; DELETE takes it out. */
    static BackendServer.Resp collect(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject c = clip(r);
        if (c == null || !r.groups[0].startsWith("recap")) return BackendServer.Resp.error(404, 404, "no such recap");
        java.util.List<String> mine = r.state.collectedRecaps.computeIfAbsent(r.userID, k -> new java.util.ArrayList<>());
        mine.remove(r.groups[0]);
        if (!"DELETE".equals(r.method)) mine.add(r.groups[0]);
        return BackendServer.Resp.noContent();
    }

    /** GET api/v1/collections/recap?count=&cursor= (CollectClipsDataStore) -> StreamerRecapsModel {cursor, clips}: the caller's collected recaps, latest first. */
    static BackendServer.Resp collected(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (String id : r.state.collectedRecaps.getOrDefault(r.userID, java.util.List.of())) {
            for (JsonObject c : r.state.clips) if (c.get("clipID").getAsString().equals(id)) mine.add(0, c);
        }
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        com.google.gson.JsonArray clips = new com.google.gson.JsonArray();
        for (int i = from; i < mine.size() && i < from + count; i++) clips.add(json(r, mine.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < mine.size() ? String.valueOf(from + count) : "");
        o.add("clips", clips);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/commodities?count=&cursor= (the collection page's other tab) -> {cursor, commodities}: none, as nothing here sells one. */
    static BackendServer.Resp commodities(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("cursor", "");
        o.add("commodities", new com.google.gson.JsonArray());
        return BackendServer.Resp.ok(o);
    }
}
