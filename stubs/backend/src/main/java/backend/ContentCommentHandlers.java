// Stand-in of the app's backend (not the app, not the real service): comments on clips, posts and VODs (comment2's
// CommentModel: commentID, clipID | postID, comment, userID, userInfo, createdAt, timestamp). Anyone signed in
// comments on a clip or VOD that exists; a comment is deleted by its writer or by the clip's author.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ContentCommentHandlers {

    private ContentCommentHandlers() {}

    private static List<JsonObject> comments(State state, String key) {
        return state.contentComments.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static boolean exists(State state, String kind, String id) {
        return switch (kind) {
            case "clips" -> state.clips.stream().anyMatch(c -> c.get("clipID").getAsString().equals(id));
            case "posts" -> state.posts.stream().anyMatch(p -> p.postID.equals(id));
            default -> state.vods.containsKey(id);
        };
    }

    /** A comment with the writer's profile as the caller sees it. */
    private static JsonObject answer(BackendServer.Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        State.User u = r.state.users.get(c.get("userID").getAsString());
        if (u != null) o.add("userInfo", UserHandlers.userJson(r.state, u, r.userID));
        return o;
    }

    /** GET api/v1/{clips|posts}/{id}/comments?orderBy= (1 newest first, else oldest first) -> [CommentModel]. */
    static BackendServer.Resp list(BackendServer.Req r) {
        if (!exists(r.state, r.groups[0], r.groups[1])) return BackendServer.Resp.error(404, 404, "not found");
        List<JsonObject> all = new ArrayList<>(comments(r.state, r.groups[0] + "/" + r.groups[1]));
        if ("1".equals(r.q("orderBy", "0"))) java.util.Collections.reverse(all);
        JsonArray a = new JsonArray();
        for (JsonObject c : all) a.add(answer(r, c));
        return BackendServer.Resp.ok(a);
    }

    /**
     * POST api/v1/clips/{id}/comments {comment} -> the new CommentModel; PUT api/v1/vods/{id}/comment {comment} -> {commentID}
     * (TVCommentPresenterImpl reads the answer's map as JSON text, which a profile's addresses and spaced words break).
     */
    static BackendServer.Resp add(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!exists(r.state, r.groups[0], r.groups[1])) return BackendServer.Resp.error(404, 404, "not found");
        if (r.str("comment").isBlank()) return BackendServer.Resp.error(400, 400, "empty comment");
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = new JsonObject();
        c.addProperty("commentID", String.valueOf(++r.state.lastContentComment));
        c.addProperty(r.groups[0].equals("posts") ? "postID" : "clipID", r.groups[1]);
        c.addProperty("comment", r.str("comment"));
        c.addProperty("userID", me.userID);
        c.addProperty("createdAt", now);
        c.addProperty("timestamp", now);
        comments(r.state, r.groups[0] + "/" + r.groups[1]).add(c);
        if (r.groups[0].equals("vods")) {
            JsonObject id = new JsonObject();
            id.add("commentID", c.get("commentID"));
            return BackendServer.Resp.ok(id);
        }
        return BackendServer.Resp.ok(answer(r, c));
    }

    /** DELETE api/v1/clips/{id}/comments/{commentID} or api/v1/vods/{id}/comment/{commentID}. */
    static BackendServer.Resp delete(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<JsonObject> all = comments(r.state, r.groups[0] + "/" + r.groups[1]);
        JsonObject c = all.stream().filter(x -> x.get("commentID").getAsString().equals(r.groups[2])).findFirst().orElse(null);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such comment");
        boolean clipAuthor = r.groups[0].equals("clips") && r.state.clips.stream().anyMatch(
                k -> k.get("clipID").getAsString().equals(r.groups[1]) && k.get("userID").getAsString().equals(me.userID));
        if (!c.get("userID").getAsString().equals(me.userID) && !clipAuthor) return BackendServer.Resp.error(403, 403, "not the caller's comment");
        all.remove(c);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/vods/{id}/comment?cursor=&count= -> VodCommentModel {comments (newest first), cursor, total}. */
    static BackendServer.Resp vodList(BackendServer.Req r) {
        if (!exists(r.state, r.groups[0], r.groups[1])) return BackendServer.Resp.error(404, 404, "no such VOD");
        List<JsonObject> all = new ArrayList<>(comments(r.state, r.groups[0] + "/" + r.groups[1]));
        java.util.Collections.reverse(all);
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        JsonArray a = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) a.add(answer(r, all.get(i)));
        JsonObject o = new JsonObject();
        o.add("comments", a);
        o.addProperty("cursor", from + count < all.size() ? String.valueOf(from + count) : "");
        o.addProperty("total", all.size());
        return BackendServer.Resp.ok(o);
    }
}
