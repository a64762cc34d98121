// Stand-in of the app's backend (not the app, not the real service): posts (gateway publishPost) and
// the NEWS feed (api/v1/feed -> FeedListResult): the posts of the caller and of the users they follow;
// a user's own posts (api/v1/post/{userID}) and when the caller last read the feed (feed/read).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PostHandlers {

    private PostHandlers() {}

    /** One post as published: its author, what it shows, when (seconds). */
    static final class Post {
        String postID, userID, caption, picture, video, type;
        long timestamp;
    }

    /** model/FeedModel as the app reads it. */
    static JsonObject postJson(State state, Post p, String viewerID) {
        JsonObject o = new JsonObject();
        o.addProperty("postID", p.postID);
        o.addProperty("userID", p.userID);
        o.add("userInfo", UserHandlers.userJson(state, state.users.get(p.userID), viewerID));
        o.addProperty("caption", p.caption);
        o.addProperty("picture", p.picture);
        o.addProperty("video", p.video);
        o.addProperty("type", p.type);
        o.addProperty("timestamp", p.timestamp);
        java.util.Set<String> likers = state.postLikers.getOrDefault(p.postID, java.util.Set.of());
        o.addProperty("likeCount", likers.size());
        o.addProperty("liked", viewerID != null && likers.contains(viewerID) ? 1 : 0);
        o.addProperty("hasLiked", viewerID != null && likers.contains(viewerID));
        o.addProperty("commentCount", 0);
        o.addProperty("viewCount", 0);
        return o;
    }

    /** Gateway publishPost {caption, picture, video, type, ...} (ApiManager.publishPost): a post by the caller. */
    static BackendServer.Resp publish(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Post p = new Post();
        p.postID = java.util.UUID.randomUUID().toString();
        p.userID = me.userID;
        p.caption = r.str("caption");
        p.picture = r.str("picture");
        p.video = r.str("video");
        p.type = r.str("type");
        p.timestamp = System.currentTimeMillis() / 1000;
        r.state.posts.add(p);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("postID", p.postID);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/feed?count=&cursor= (ApiClient.getFeedListResult) -> {cursor, feeds: [{type 1, post}]}: the
     * posts of the caller and of the users the caller follows, newest first; the cursor is the next offset.
     */
    static BackendServer.Resp feed(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<Post> mine = new ArrayList<>();
        for (int i = r.state.posts.size() - 1; i >= 0; i--) {
            Post p = r.state.posts.get(i);
            if (p.userID.equals(me.userID) || me.followees.contains(p.userID)) mine.add(p);
        }
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        JsonArray feeds = new JsonArray();
        for (int i = from; i < mine.size() && i < from + count; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("type", 1);
            f.add("post", postJson(r.state, mine.get(i), me.userID));
            feeds.add(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < mine.size() ? String.valueOf(from + count) : "");
        o.add("feeds", feeds);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/post/{userID}?cursor=&count= (ApiClient.getPostList) -> PostListModel {cursor, posts}: that user's posts, newest first. */
    static BackendServer.Resp ofUser(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        List<Post> theirs = new ArrayList<>();
        for (int i = r.state.posts.size() - 1; i >= 0; i--) if (r.state.posts.get(i).userID.equals(r.groups[0])) theirs.add(r.state.posts.get(i));
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        JsonArray posts = new JsonArray();
        for (int i = from; i < theirs.size() && i < from + count; i++) posts.add(postJson(r.state, theirs.get(i), r.userID));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < theirs.size() ? String.valueOf(from + count) : "");
        o.add("posts", posts);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/feed/read (ApiClient.postFeedRead): the caller has read the NEWS feed up to now. */
    static BackendServer.Resp feedRead(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        r.state.feedReadAt.put(r.userID, System.currentTimeMillis() / 1000);
        return BackendServer.Resp.noContent();
    }

    /** POST api/v1/posts/{postID}/like (ApiClient.likePost): the caller likes it (once); DELETE takes the like back. */
    static BackendServer.Resp like(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        Post post = null;
        for (Post p : r.state.posts) if (p.postID.equals(r.groups[0])) post = p;
        if (post == null) return BackendServer.Resp.error(404, 404, "no such post");
        if ("DELETE".equals(r.method)) r.state.postLikers.getOrDefault(post.postID, new java.util.HashSet<>()).remove(r.userID);
        else r.state.postLikers.computeIfAbsent(post.postID, k -> new java.util.HashSet<>()).add(r.userID);
        return BackendServer.Resp.ok(postJson(r.state, post, r.userID));
    }
}
