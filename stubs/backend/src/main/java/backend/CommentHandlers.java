// Stand-in of the app's backend (not the app, not the real service): comments in a live stream.
// POST api/v1/lives/{id}/comments (ApiClient.postCommentInternal) publishes the comment on the stream's PubNub room channel as LiveRoomMessageInteractor reads it:
// {"type":3 (PubnubType.COMMENT), "commentMsg": LiveCommentPubnub}.
package backend;

import com.google.gson.JsonObject;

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
