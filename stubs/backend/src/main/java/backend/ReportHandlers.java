// Stand-in of the app's backend (not the app, not the real service): reports of users, live streams and posts
// (gateway actions reportUserAction, reportLiveAction, reportPostAction) kept for the operator's review (admin/reports) and the reviewers' queues
// of the review screens (getReviewProfile, getReportPost, getLiveStreamsForReview, getExplorePicturesForReview), whose
// processReportedPostAction and processProfilePictureReview take a post's or a user's reports off them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ReportHandlers {

    private ReportHandlers() {}

    /** Gateway reportUserAction {reportedUserID, reason, message} (ApiManager.reportUserAction). */
    static BackendServer.Resp reportUser(BackendServer.Req r) {
        return report(r, 0, "", r.str("message"));
    }

    /** Gateway reportPostAction {reportedUserID, reason, postID, message} (ApiManager.reportPostAction). */
    static BackendServer.Resp reportPost(BackendServer.Req r) {
        if (PostHandlers.find(r.state, r.str("postID")) == null) return BackendServer.Resp.error(404, 404, "no such post");
        return report(r, 0, r.str("postID"), r.str("message"));
    }

    /** Gateway reportLiveAction {reportedUserID, livestreamID, reason} (ApiManager.reportLiveAction). */
    static BackendServer.Resp reportLive(BackendServer.Req r) {
        int live = r.body.has("livestreamID") ? r.body.get("livestreamID").getAsInt() : 0;
        if (!r.state.lives.containsKey(live)) return BackendServer.Resp.error(404, 404, "no such live stream");
        return report(r, live, "", "");
    }

    private static BackendServer.Resp report(BackendServer.Req r, int liveStreamID, String postID, String message) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!r.state.users.containsKey(r.str("reportedUserID"))) return BackendServer.Resp.error(404, 404, "no such user");
        r.state.reports.add(new State.Report(me.userID, r.str("reportedUserID"), liveStreamID, postID, r.str("reason"),
                message, System.currentTimeMillis() / 1000));
        JsonObject o = success();
        o.addProperty("message", "");
        return BackendServer.Resp.ok(o);
    }

    /** GET admin/reports?reportedUserID= : the reports waiting for review, oldest first. */
    static BackendServer.Resp queue(BackendServer.Req r) {
        String reported = r.q("reportedUserID", "");
        JsonArray a = new JsonArray();
        for (State.Report p : r.state.reports) {
            if (!reported.isEmpty() && !reported.equals(p.reportedUserID())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("reporterUserID", p.reporterUserID());
            o.addProperty("reportedUserID", p.reportedUserID());
            o.addProperty("livestreamID", p.liveStreamID());
            o.addProperty("postID", p.postID());
            o.addProperty("reason", p.reason());
            o.addProperty("message", p.message());
            o.addProperty("time", p.time());
            a.add(o);
        }
        return BackendServer.Resp.ok(a);
    }

    private static int num(BackendServer.Req r, String name, int def) {
        return r.body.has(name) ? r.body.get(name).getAsInt() : def;
    }

    /** Gateway getReviewProfile {count, offset} (ReviewProfilesActivity) -> [UserModel]: the reported users, first reported first. */
    static BackendServer.Resp reviewProfiles(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (State.Report p : r.state.reports) if (!ids.contains(p.reportedUserID())) ids.add(p.reportedUserID());
        int from = Math.max(0, num(r, "offset", 0)), count = num(r, "count", 20);
        JsonArray a = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) a.add(UserHandlers.userJson(r.state, r.state.users.get(ids.get(i)), r.userID));
        return BackendServer.Resp.ok(a);
    }

    /** Gateway getReportPost {count, offset} (ReviewReportPostsActivity) -> [FeedModel]: the reported posts, first reported first. */
    static BackendServer.Resp reviewPosts(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        java.util.List<PostHandlers.Post> posts = new java.util.ArrayList<>();
        for (State.Report p : r.state.reports) {
            PostHandlers.Post post = PostHandlers.find(r.state, p.postID());
            if (post != null && !posts.contains(post)) posts.add(post);
        }
        int from = Math.max(0, num(r, "offset", 0)), count = num(r, "count", 20);
        JsonArray a = new JsonArray();
        for (int i = from; i < posts.size() && i < from + count; i++) a.add(PostHandlers.postJson(r.state, posts.get(i), r.userID));
        return BackendServer.Resp.ok(a);
    }

    /** Gateway processReportedPostAction {postID} (ReviewReportPostsActivity): the post's reports are dealt with; it leaves the queues. */
    static BackendServer.Resp processPost(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        r.state.reports.removeIf(p -> p.postID().equals(r.str("postID")));
        return BackendServer.Resp.ok(success());
    }

    /** Gateway processProfilePictureReview {targetUserID} (ReviewProfilesActivity's pass): the user's reports are dealt with. */
    static BackendServer.Resp processProfile(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        r.state.dropReportsOf(r.str("targetUserID"));
        return BackendServer.Resp.ok(success());
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    private static boolean inRegion(State state, String userID, String region) {
        State.User u = state.users.get(userID);
        return u != null && (region.isEmpty() || "GLOBAL".equals(region) || region.equals(u.region));
    }

    /**
     * Gateway getLiveStreamsForReview {region, beforeTime, count, modulo, devisor} (ReviewLiveStreamsActivity) -> [LiveModel]:
     * the streams on air whose streamer is of the region, begun before beforeTime (s; 0 = now), this reviewer's share
     * (liveStreamID % devisor == modulo), newest first.
     */
    static BackendServer.Resp reviewLives(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        long before = num(r, "beforeTime", 0) > 0 ? num(r, "beforeTime", 0) : Long.MAX_VALUE;
        int devisor = num(r, "devisor", 1), modulo = num(r, "modulo", 0), count = num(r, "count", 20);
        java.util.List<State.Live> lives = new java.util.ArrayList<>(r.state.lives.values());
        JsonArray a = new JsonArray();
        for (int i = lives.size() - 1; i >= 0 && a.size() < count; i--) {
            State.Live l = lives.get(i);
            if (l.ended || l.beginTime >= before || !inRegion(r.state, l.userID, r.str("region"))) continue;
            if (devisor > 0 && l.liveStreamID % devisor != modulo) continue;
            a.add(LiveHandlers.liveJson(r.state, l, r.userID));
        }
        return BackendServer.Resp.ok(a);
    }

    /**
     * Gateway getExplorePicturesForReview {region, beforeTime, count, modulo, devisor} (ReviewPicturesActivity) -> [FeedModel]:
     * the picture posts of the region's users before beforeTime, this reviewer's share (the post's number % devisor == modulo), newest first.
     * The screen sends the reviewer's user ID as its region: then the reviewer's own region.
     */
    static BackendServer.Resp reviewPictures(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        String region = r.state.users.containsKey(r.str("region")) ? r.state.users.get(r.str("region")).region : r.str("region");
        long before = num(r, "beforeTime", 0) > 0 ? num(r, "beforeTime", 0) : Long.MAX_VALUE;
        int devisor = num(r, "devisor", 1), modulo = num(r, "modulo", 0), count = num(r, "count", 20);
        JsonArray a = new JsonArray();
        for (int i = r.state.posts.size() - 1; i >= 0 && a.size() < count; i--) {
            PostHandlers.Post p = r.state.posts.get(i);
            if (p.picture == null || p.picture.isEmpty() || p.timestamp >= before || !inRegion(r.state, p.userID, region)) continue;
            if (devisor > 0 && (i + 1) % devisor != modulo) continue;
            a.add(PostHandlers.postJson(r.state, p, r.userID));
        }
        return BackendServer.Resp.ok(a);
    }
}
