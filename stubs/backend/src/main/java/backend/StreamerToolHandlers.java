// Stand-in of the app's backend (not the app, not the real service): what a streamer's app reports on its own
// stream - the streamer's keep-alive (lives/{id}/alive -> StreamerKeepAliveModel), the RTMP provider and network
// status it patches onto the stream (PATCH lives/{id}, kept), focus mode (lives/{id}/DNDMode: PK invitations held
// back, kept), the microphone off and on again (lives/{id}/mute: the stream's mute) and leaving the remote-control
// tool (lives/{id}/quitStreamerTool); and whether a streamer is on air (liveStreams/streamstatus, which a viewer's
// room asks before reconnecting) and a viewer's likes (lives/{id}/like, and the gateway's likeLivestreamBatchUpdate as
// the viewer leaves);
// and the streamer's assistants (streamerAssistants/users: listed, added with action 0, cancelled with action 1).
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class StreamerToolHandlers {

    private StreamerToolHandlers() {}

    /** The caller's own stream named in the path, or null (then the answer is in error[0]). */
    private static State.Live own(BackendServer.Req r, BackendServer.Resp[] error) {
        if (r.user() == null) { error[0] = r.unauthorized(); return null; }
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) error[0] = BackendServer.Resp.error(404, 404, "no such live stream");
        else if (!l.userID.equals(r.userID)) error[0] = BackendServer.Resp.error(403, 403, "not the caller's live stream");
        else if (l.ended) error[0] = BackendServer.Resp.error(400, 37, "live stream already ended");
        return error[0] == null ? l : null;
    }

    /** POST api/v1/lives/{id}/alive {seqNo, timestamp} -> StreamerKeepAliveModel {duration (s), messageProvider 0 = PubNub, globalMessageProvider 0}. */
    static BackendServer.Resp alive(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        State.Live l = own(r, error);
        if (l == null) return error[0];
        JsonObject o = new JsonObject();
        o.addProperty("duration", System.currentTimeMillis() / 1000 - l.beginTime);
        o.addProperty("messageProvider", 0);
        o.addProperty("globalMessageProvider", 0);
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/lives/{id} {rtmpProvider | networkStatus ...} (ApiClient.updateRtmpProvider, updateLiveStreamNetworkStatus): kept on the stream. */
    static BackendServer.Resp patch(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        State.Live l = own(r, error);
        if (l == null) return error[0];
        JsonObject kept = r.state.liveReports.computeIfAbsent(l.liveStreamID, k -> new JsonObject());
        for (Map.Entry<String, com.google.gson.JsonElement> e : r.body.entrySet()) kept.add(e.getKey(), e.getValue());
        return BackendServer.Resp.ok(kept);
    }

    /** PATCH api/v1/lives/{id}/DNDMode {dndPK} (FocusModeService): kept on the stream as its focus mode. */
    static BackendServer.Resp focusMode(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        State.Live l = own(r, error);
        if (l == null) return error[0];
        r.state.liveReports.computeIfAbsent(l.liveStreamID, k -> new JsonObject()).addProperty("dndPK",
                r.body.has("dndPK") && r.body.get("dndPK").getAsBoolean());
        return BackendServer.Resp.noContent();
    }

    /** POST (off) or DELETE (on again) api/v1/lives/{id}/mute {liveStreamID} (ApiManager.setStreamMute): the streamer's microphone, the stream's mute. */
    static BackendServer.Resp mute(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        State.Live l = own(r, error);
        if (l == null) return error[0];
        l.mute = "POST".equals(r.method);
        return BackendServer.Resp.noContent();
    }

    /** POST api/v1/lives/{id}/quitStreamerTool: the streamer leaves the remote-control tool (entered with enterStreamerTool). */
    static BackendServer.Resp quitTool(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        State.Live l = own(r, error);
        if (l == null) return error[0];
        return BackendServer.Resp.noContent();
    }

    /** GET api/v1/liveStreams/streamstatus?userID= (LiveStreamStatusApi) -> ScmStatusModel {name: the stream's ID, onLive, onLiveStatus}. */
    static BackendServer.Resp streamStatus(BackendServer.Req r) {
        State.User u = r.state.users.get(r.q("userID", ""));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = new JsonObject();
        o.addProperty("name", u.live == null ? "" : u.live.streamID);
        o.addProperty("onLive", u.live != null);
        if (u.live != null) {
            JsonObject status = new JsonObject();
            JsonObject kept = r.state.liveReports.get(u.live.liveStreamID);
            if (kept != null && kept.has("rtmpProvider")) status.add("provider", kept.get("rtmpProvider"));
            status.addProperty("updatedAt", u.live.beginTime);
            o.add("onLiveStatus", status);
        }
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/lives/{id}/like (ApiManager.postLikeStream): one more like of a stream on air (its receivedLikeCount). */
    static BackendServer.Resp like(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (l.ended) return BackendServer.Resp.error(400, 37, "live stream already ended");
        r.state.liveLikes.merge(l.liveStreamID, 1L, Long::sum);
        return BackendServer.Resp.noContent();
    }

    /** Gateway likeLivestreamBatchUpdate {userID, liveStreamID, likeCount}: the likes a viewer tapped, sent as they leave the room. */
    static BackendServer.Resp likeBatch(BackendServer.Req r) {
        State.Live l = r.state.lives.get(r.body.has("liveStreamID") ? r.body.get("liveStreamID").getAsInt() : 0);
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        r.state.liveLikes.merge(l.liveStreamID, Math.max(0, r.body.get("likeCount").getAsLong()), Long::sum);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/streamerAssistants/users -> AssistantUerListModel {users}: the caller's assistants. */
    static BackendServer.Resp assistants(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.add("users", assistantList(r, me));
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/streamerAssistants/users {action 0 add | 1 cancel, userIDs} -> AssistantInfoModel {barrageCount, users, streamer}. */
    static BackendServer.Resp changeAssistants(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        java.util.Set<String> mine = r.state.assistants.computeIfAbsent(me.userID, k -> new java.util.LinkedHashSet<>());
        boolean add = r.body.has("action") && r.body.get("action").getAsInt() == 0;
        if (r.body.has("userIDs")) {
            for (com.google.gson.JsonElement e : r.body.getAsJsonArray("userIDs")) {
                if (!add) mine.remove(e.getAsString());
                else if (r.state.users.containsKey(e.getAsString()) && !e.getAsString().equals(me.userID)) mine.add(e.getAsString());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("barrageCount", 0);
        o.add("users", assistantList(r, me));
        o.add("streamer", CommentHandlers.displayUser(me));
        return BackendServer.Resp.ok(o);
    }

    private static com.google.gson.JsonArray assistantList(BackendServer.Req r, State.User streamer) {
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        for (String id : r.state.assistants.getOrDefault(streamer.userID, java.util.Set.of())) users.add(CommentHandlers.displayUser(r.state.users.get(id)));
        return users;
    }
}
