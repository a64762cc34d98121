// Stand-in of the app's backend (not the app, not the real service): comments in a live stream.
// POST api/v1/lives/{id}/comments (ApiClient.postCommentInternal) publishes the comment on the stream's PubNub room channel as LiveRoomMessageInteractor reads it:
// {"type":3 (PubnubType.COMMENT), "commentMsg": LiveCommentPubnub}. A follower-only stream refuses the comments and
// barrages of viewers who have not followed its streamer for the minutes it went live with.
package backend;

import com.google.gson.JsonObject;
import java.util.List;

final class CommentHandlers {

    private CommentHandlers() {}

    /** DisplayUserPubnub: who a comment or gift is from. */
    static JsonObject displayUser(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", u.userID);
        o.addProperty("displayName", u.displayName);
        o.addProperty("picture", u.picture);
        return o;
    }

    /**
     * Body: userID, liveStreamID, comment, colorCode, commentType (9 = a stamp, may be empty),
     * commentSubType, liveMode, metaData. The poster is the signed-in caller; the stream must be live (else error 37).
     * Answers CommentResponseModel, whose parts (barrage, marquee, stamp) are all optional: none here.
     */
    static BackendServer.Resp post(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (l.ended) return BackendServer.Resp.error(400, 37, "live stream already ended");
        BackendServer.Resp refused = followerOnly(r.state, me, l);
        if (refused != null) return refused;
        int type = r.body.has("commentType") ? r.body.get("commentType").getAsInt() : 0;
        if (type == 6) return BarrageHandlers.post(r, me, l); // a paid barrage
        if (r.str("comment").isEmpty() && type != 9) return BackendServer.Resp.error(400, 400, "empty comment");
        JsonObject msg = commentJson(me, r.str("comment"), r.str("colorCode"), type);
        JsonObject o = new JsonObject();
        o.addProperty("type", 3);
        o.add("commentMsg", msg);
        r.state.publish(State.liveChannel(l), o, me.userID);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * Null when the caller may comment: the stream is not follower-only (followerOnlyCommentMins -1), the caller is its
     * streamer, or has followed the streamer for those minutes (since the newest follow notice the streamer got from
     * the caller). Else the ErrorResponse the app reads: errorCode 52001 (not a follower) or 52002 (followed too
     * recently) with followerOnlyCommentRemainingMins.
     */
    static BackendServer.Resp followerOnly(State state, State.User me, State.Live l) {
        State.User streamer = state.users.get(l.userID);
        if (l.followerOnlyCommentMins < 0 || me == streamer) return null;
        if (!streamer.followers.contains(me.userID)) return BackendServer.Resp.error(400, 52001, "follower-only comments: not a follower");
        long since = 0;
        for (JsonObject n : state.notifications.getOrDefault(streamer.userID, List.of())) {
            if ("follow".equals(n.get("type").getAsString()) && me.userID.equals(n.get("friendUserID").getAsString())) {
                since = n.get("timestamp").getAsLong();
            }
        }
        long left = since + l.followerOnlyCommentMins * 60L - System.currentTimeMillis() / 1000;
        if (left <= 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 52002);
        o.addProperty("errorMessage", "follower-only comments: followed too recently");
        o.addProperty("followerOnlyCommentRemainingMins", (left + 59) / 60);
        return new BackendServer.Resp(400, o.toString());
    }

    /** LiveCommentPubnub fields: content, openID, colorCode, region, type, sendTime (ms), displayUser, isDirty/isDirtyUser (no word or user is filtered here). */
    static JsonObject commentJson(State.User u, String content, String colorCode, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("content", content);
        o.addProperty("openID", u.openID);
        o.addProperty("colorCode", colorCode);
        o.addProperty("region", u.region);
        o.addProperty("type", type);
        o.addProperty("sendTime", System.currentTimeMillis());
        o.addProperty("isDirty", false);
        o.addProperty("isDirtyUser", false);
        o.add("displayUser", displayUser(u));
        return o;
    }
}
