// Stand-in of the app's backend (not the app, not the real service): video chat in a live stream (VideoChatImpl,
// the viewer's and streamer's video chat lists). The streamer opens it at a price (POST lives/{id}/videoChat) and
// closes it (DELETE); the actions move a viewer through VideoChatUserModel's states: 2 a viewer applies (0 waits
// for the streamer), 3 the streamer calls a viewer (1 waits for the viewer), 5 the viewer accepts (2 on call);
// 6 reject, 7 the streamer hangs up, 8 the viewer hangs up, 10 the viewer cancels: the viewer leaves the list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class VideoChatHandlers {

    private VideoChatHandlers() {}

    /** POST api/v1/lives/{id}/videoChat {point} (ApiClient.postVideoChat): the streamer opens video chat. */
    static BackendServer.Resp open(BackendServer.Req r) {
        State.Live l = streamersLive(r);
        if (l == null) return r.user() == null ? r.unauthorized() : BackendServer.Resp.error(403, 403, "not the caller's live stream");
        r.state.videoChatPrices.put(l.liveStreamID, r.body.has("point") ? r.body.get("point").getAsLong() : 0);
        r.state.videoChats.put(l.liveStreamID, new LinkedHashMap<>());
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** DELETE api/v1/lives/{id}/videoChat (StreamerVideoChatListDialog): the streamer closes it. */
    static BackendServer.Resp close(BackendServer.Req r) {
        State.Live l = streamersLive(r);
        if (l == null) return r.user() == null ? r.unauthorized() : BackendServer.Resp.error(403, 403, "not the caller's live stream");
        r.state.videoChatPrices.remove(l.liveStreamID);
        r.state.videoChats.remove(l.liveStreamID);
        return BackendServer.Resp.noContent();
    }

    private static State.Live streamersLive(BackendServer.Req r) {
        State.User me = r.user();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        return me == null || l == null || !l.userID.equals(me.userID) ? null : l;
    }

    /** POST api/v1/lives/{id}/videoChat/action {action, userID} (VideoChatImpl.postAction). */
    static BackendServer.Resp action(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        Map<String, Integer> users = r.state.videoChats.get(Integer.parseInt(r.groups[0]));
        if (l == null || users == null) return BackendServer.Resp.error(404, 404, "no video chat in this live stream");
        String user = r.str("userID");
        boolean streamer = l.userID.equals(me.userID);
        if (!streamer && !user.equals(me.userID)) return BackendServer.Resp.error(403, 403, "a viewer acts for themself");
        if (!r.state.users.containsKey(user) || user.equals(l.userID)) return BackendServer.Resp.error(404, 404, "no such viewer");
        int action = r.body.get("action").getAsInt();
        switch (action) {
            case 2 -> users.put(user, 0);
            case 3 -> { if (!streamer) return BackendServer.Resp.error(403, 403, "only the streamer calls"); users.put(user, 1); }
            case 5 -> { if (users.get(user) == null) return BackendServer.Resp.error(400, 400, "not called"); users.put(user, 2); }
            case 6, 7, 8, 10 -> users.remove(user);
            default -> { return BackendServer.Resp.error(400, 400, "unknown action " + action); }
        }
        if (action == 3 || action == 5) publishCall(r.state, l, r.state.users.get(user), action, users);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * The room's channel tells the viewer of the streamer's call: PubnubType.VIDEO_CHAT (73), videoChatMsg naming the
     * viewer (action 3); once the viewer accepts (5), with the call's channel and token (pushURL) to join it with.
     */
    private static void publishCall(State state, State.Live l, State.User u, int action, Map<String, Integer> users) {
        JsonObject m = new JsonObject();
        m.add("displayUser", CommentHandlers.displayUser(u));
        m.addProperty("action", action);
        m.addProperty("requestCount", users.values().stream().filter(s -> s == 0).count());
        if (action == 5) {
            m.addProperty("channelID", l.liveStreamID);
            m.addProperty("pushURL", "call-" + l.liveStreamID + "-" + u.userID);
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", 73);
        o.add("videoChatMsg", m);
        state.publish(State.liveChannel(l), o, "backend");
    }

    /**
     * GET api/v1/lives/{id}/videoChat/users -> UsersModel {users: [{displayUser, status}]}, in the order they came; a
     * viewer who asks finds their own entry last (ViewerVideoChatListDialog reads it as theirs), 3 (NONE) while off the list.
     */
    static BackendServer.Resp users(BackendServer.Req r) {
        int live = Integer.parseInt(r.groups[0]);
        Map<String, Integer> users = r.state.videoChats.get(live);
        if (users == null) return BackendServer.Resp.error(404, 404, "no video chat in this live stream");
        State.User me = r.user();
        if (me != null && !me.userID.equals(r.state.lives.get(live).userID)) {
            users = new LinkedHashMap<>(users);
            Integer own = users.remove(me.userID);
            users.put(me.userID, own == null ? 3 : own);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : users.entrySet()) {
            State.User u = r.state.users.get(e.getKey());
            JsonObject o = new JsonObject();
            JsonObject d = CommentHandlers.displayUser(u);
            d.addProperty("name", u.name);
            o.add("displayUser", d);
            o.addProperty("status", e.getValue());
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("users", a);
        return BackendServer.Resp.ok(o);
    }
}
