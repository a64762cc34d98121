// Stand-in of the app's backend (not the app, not the real service): a user's streams as the legacy gateway asks
// for them - getUserLiveStreams {userID, beforeTime (s; 0: now), count} -> [LiveModel], newest first, and
// isUserOnLiveStream {targetUserID} -> {userIsOnLive "1"|"0", liveStreamID} (the stream they broadcast now).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserLiveHandlers {

    private UserLiveHandlers() {}

    static BackendServer.Resp streams(BackendServer.Req r) {
        long before = r.body.has("beforeTime") && r.body.get("beforeTime").getAsLong() > 0 ? r.body.get("beforeTime").getAsLong() : Long.MAX_VALUE;
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        List<State.Live> mine = new ArrayList<>();
        for (State.Live l : r.state.lives.values()) if (l.userID.equals(r.str("userID")) && l.beginTime < before) mine.add(l);
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0 && out.size() < count; i--) out.add(LiveHandlers.liveJson(r.state, mine.get(i), r.userID));
        return BackendServer.Resp.ok(out);
    }

    static BackendServer.Resp onLive(BackendServer.Req r) {
        State.User u = r.state.users.get(r.str("targetUserID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = new JsonObject();
        o.addProperty("userIsOnLive", u.live != null ? "1" : "0");
        o.addProperty("liveStreamID", u.live != null ? String.valueOf(u.live.liveStreamID) : "0");
        return BackendServer.Resp.ok(o);
    }
}
