// Stand-in of the app's backend (not the app, not the real service): posts (gateway publishPost) and
// the NEWS feed (api/v1/feed -> FeedListResult): the posts of the caller and of the users they follow;
// a user's own posts (api/v1/post/{userID}) and when the caller last read the feed (feed/read); the gateway's post
// actions (getPostFeed, getExplorePosts, getTagPosts, getPostInfo, viewPost, getPostLikers, getComments, commentPost,
// and the author's updatePost and deletePost); a post that staff hid (hidePostAction) leaves the explore and tag lists
// of others.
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
        boolean hidden, promoted; // by staff (AdminToolHandlers.onPost)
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
        o.addProperty("isLiked", viewerID != null && likers.contains(viewerID) ? 1 : 0); // (likes/model PostModel)
        o.addProperty("commentCount", state.contentComments.getOrDefault("posts/" + p.postID, List.of()).size());
        o.addProperty("viewCount", state.postViews.getOrDefault(p.postID, 0));
        o.addProperty("hidden", p.hidden); // staff's marks, which the app does not read
        o.addProperty("promoted", p.promoted);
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
     * Gateway updatePost {postID, caption, picture, video, type, ...} (ApiManager.updatePost) -> {result}: the author's
     * post now shows what the edit sent; deletePost {postID} (ApiManager.deletePost): the author's post is gone.
     */
    static BackendServer.Resp updateOrDelete(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        Post p = find(r.state, r.str("postID"));
        if (p == null) return BackendServer.Resp.error(404, 404, "no such post");
        if (!p.userID.equals(r.userID)) return BackendServer.Resp.error(403, 403, "not the author's post");
        if ("deletePost".equals(r.str("action"))) r.state.posts.remove(p);
        else {
            p.caption = r.str("caption");
            p.picture = r.str("picture");
            p.video = r.str("video");
            p.type = r.str("type");
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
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
        Post post = find(r.state, r.groups[0]);
        if (post == null) return BackendServer.Resp.error(404, 404, "no such post");
        if ("DELETE".equals(r.method)) r.state.postLikers.getOrDefault(post.postID, new java.util.HashSet<>()).remove(r.userID);
        else r.state.postLikers.computeIfAbsent(post.postID, k -> new java.util.HashSet<>()).add(r.userID);
        return BackendServer.Resp.ok(postJson(r.state, post, r.userID));
    }

    private static int num(BackendServer.Req r, String name, int def) {
        try { return Integer.parseInt(r.str(name)); } catch (NumberFormatException e) { return def; }
    }

    static Post find(State state, String postID) {
        for (Post p : state.posts) if (p.postID.equals(postID)) return p;
        return null;
    }

    /** The posts that pass, newest first, published before beforeTime (0: now), at most count. */
    private static JsonArray before(BackendServer.Req r, java.util.function.Predicate<Post> pass) {
        int beforeTime = num(r, "beforeTime", 0), count = num(r, "count", 20);
        JsonArray a = new JsonArray();
        for (int i = r.state.posts.size() - 1; i >= 0 && a.size() < count; i--) {
            Post p = r.state.posts.get(i);
            if ((beforeTime <= 0 || p.timestamp < beforeTime) && pass.test(p)) a.add(postJson(r.state, p, r.userID));
        }
        return a;
    }

    /**
     * Gateway getPostFeed {beforeTime, count, fetchLiveStream, queryType} (ApiManager.getPostFeed) -> {liveStreams, posts}:
     * the posts of the caller and the users they follow; with fetchLiveStream 1 also those users' streams on air.
     */
    static BackendServer.Resp postFeed(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray lives = new JsonArray();
        if (num(r, "fetchLiveStream", 0) == 1) {
            for (State.Live l : r.state.lives.values()) if (!l.ended && me.followees.contains(l.userID)) lives.add(LiveHandlers.liveJson(r.state, l, me.userID));
        }
        JsonObject o = new JsonObject();
        o.add("liveStreams", lives);
        o.add("posts", before(r, p -> p.userID.equals(me.userID) || me.followees.contains(p.userID)));
        return BackendServer.Resp.ok(o);
    }

    /** Gateway getExplorePosts {beforeTime, count} (ApiManager.getExplorePosts) -> [FeedModel]: everyone's posts, newest first. */
    static BackendServer.Resp explorePosts(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(before(r, p -> listed(p, r.userID)));
    }

    /** Whether the viewer's explore and tag lists hold the post: one that staff hid, only its author's. */
    private static boolean listed(Post p, String viewerID) {
        return !p.hidden || p.userID.equals(viewerID);
    }

    /** Gateway getTagPosts {userID, tag, beforeTime, count} (ApiManager.getTagPosts) -> [FeedModel]: posts whose caption holds #tag. */
    static BackendServer.Resp tagPosts(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        String tag = "#" + r.str("tag").replaceFirst("^#", "");
        return BackendServer.Resp.ok(before(r, p -> listed(p, r.userID) && p.caption != null && java.util.Arrays.asList(p.caption.split("\\s+")).contains(tag)));
    }

    /** Gateway getPostInfo {postID} (ApiManager.getPostInfo) -> FeedModel. */
    static BackendServer.Resp info(BackendServer.Req r) {
        Post p = find(r.state, r.str("postID"));
        if (p == null) return BackendServer.Resp.error(404, 404, "no such post");
        return BackendServer.Resp.ok(postJson(r.state, p, r.userID));
    }

    /** Gateway viewPost {postsID} (ApiManager.viewPost): one more view of the post. */
    static BackendServer.Resp view(BackendServer.Req r) {
        Post p = find(r.state, r.str("postsID"));
        if (p == null) return BackendServer.Resp.error(404, 404, "no such post");
        r.state.postViews.merge(p.postID, 1, Integer::sum);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return BackendServer.Resp.ok(o);
    }

    /** Gateway getPostLikers {postID, offset, count} (ApiManager.getPostLikers) -> [UserModel]: who likes the post. */
    static BackendServer.Resp likers(BackendServer.Req r) {
        Post p = find(r.state, r.str("postID"));
        if (p == null) return BackendServer.Resp.error(404, 404, "no such post");
        List<String> ids = new ArrayList<>(r.state.postLikers.getOrDefault(p.postID, java.util.Set.of()));
        int from = Math.max(0, num(r, "offset", 0)), count = num(r, "count", 20);
        JsonArray a = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) a.add(UserHandlers.userJson(r.state, r.state.users.get(ids.get(i)), r.userID));
        return BackendServer.Resp.ok(a);
    }

    /** Gateway getComments {postID, beforeTime, count} (ApiManager.getComments) -> [CommentModel]: the post's comments, newest first. */
    static BackendServer.Resp comments(BackendServer.Req r) {
        if (find(r.state, r.str("postID")) == null) return BackendServer.Resp.error(404, 404, "no such post");
        List<JsonObject> all = r.state.contentComments.getOrDefault("posts/" + r.str("postID"), List.of());
        int beforeTime = num(r, "beforeTime", 0), count = num(r, "count", 20);
        JsonArray a = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && a.size() < count; i--) {
            JsonObject c = all.get(i).deepCopy();
            if (beforeTime > 0 && c.get("timestamp").getAsLong() >= beforeTime) continue;
            State.User u = r.state.users.get(c.get("userID").getAsString());
            if (u != null) c.add("userInfo", UserHandlers.userJson(r.state, u, r.userID));
            a.add(c);
        }
        return BackendServer.Resp.ok(a);
    }

    /** Gateway commentPost {postID, comment, userTags} (ApiManager.commentPost) -> {result, message}: the caller's comment on the post. */
    static BackendServer.Resp comment(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (find(r.state, r.str("postID")) == null) return BackendServer.Resp.error(404, 404, "no such post");
        if (r.str("comment").isBlank()) return BackendServer.Resp.error(400, 400, "empty comment");
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = new JsonObject();
        c.addProperty("commentID", String.valueOf(++r.state.lastContentComment));
        c.addProperty("postID", r.str("postID"));
        c.addProperty("comment", r.str("comment"));
        c.addProperty("userID", me.userID);
        c.addProperty("createdAt", now);
        c.addProperty("timestamp", now);
        r.state.contentComments.computeIfAbsent("posts/" + r.str("postID"), k -> new ArrayList<>()).add(c);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("message", "");
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/posts?type=1&cursor=&count= (ApiClient.getLikesPost, the Likes page) -> LikesPostResp {cursor, posts}: the posts the caller likes, newest first. */
    static BackendServer.Resp liked(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<Post> mine = new ArrayList<>();
        for (int i = r.state.posts.size() - 1; i >= 0; i--) {
            Post p = r.state.posts.get(i);
            if (r.state.postLikers.getOrDefault(p.postID, java.util.Set.of()).contains(me.userID)) mine.add(p);
        }
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        JsonArray posts = new JsonArray();
        for (int i = from; i < mine.size() && i < from + count; i++) {
            JsonObject o = postJson(r.state, mine.get(i), me.userID);
            o.add("user", o.get("userInfo"));
            posts.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < mine.size() ? String.valueOf(from + count) : "");
        o.add("posts", posts);
        return BackendServer.Resp.ok(o);
    }
}
