// Stand-in of the app's backend (not the app, not the real service): going live from the broadcaster's screens.
// POST api/v1/rtmp (ApiManager.createRtmpStream, what the broadcast presenter's createRtmp sends) creates the
// caller's stream from the fields the app sends (caption, hashtags, subtabID, thumbnail) and answers RtmpCreateModel.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BroadcastHandlers {

    private BroadcastHandlers() {}

    /** POST api/v1/rtmp: a new stream of the caller (one still open is ended first); no media server is behind its rtmpURL. */
    static BackendServer.Resp createRtmp(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (me.live != null) r.state.endLive(me.live);
        State.Live l = r.state.createLive(me);
        l.caption = r.str("caption");
        l.topic = r.str("subtabID");
        l.thumbnail = r.str("thumbnail");
        if (r.body.has("hashtags") && r.body.get("hashtags").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("hashtags")) l.hashtags.add(e.getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("liveStreamID", String.valueOf(l.liveStreamID));
        o.addProperty("streamID", l.streamID);
        o.addProperty("rtmpProvider", "");
        o.addProperty("rtmpURL", r.baseUrl.replaceFirst("^http://", "rtmp://").replaceFirst(":[0-9]+/$", "/") + "live/" + l.streamID);
        o.addProperty("publicIP", "");
        o.addProperty("thumbnail", l.thumbnail);
        o.addProperty("messageProvider", 0); // room messages by PubNub, channel media17.<id>
        return BackendServer.Resp.ok(o);
    }
}
