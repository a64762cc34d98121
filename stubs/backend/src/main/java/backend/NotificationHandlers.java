// Stand-in of the app's backend (not the app, not the real service): the user's own notifications
// (gateway getNotif, NotifiModel as ApiManager.getNotifications reads it). Written by what other users
// do to the user here: a new follower ("follow"), a like or comment on the user's post.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NotificationHandlers {

    private NotificationHandlers() {}

    /** Adds a notification of type for user to, about what from did (postID "" when no post). */
    static void add(State state, State.User to, String type, State.User from, String postID) {
        if (to == from) return;
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("friendUserID", from.userID);
        n.addProperty("postID", postID);
        n.addProperty("commentID", "");
        n.addProperty("timestamp", System.currentTimeMillis() / 1000);
        n.addProperty("isRead", 0);
        state.notifications.computeIfAbsent(to.userID, k -> new ArrayList<>()).add(n);
    }

    /** Gateway getNotif {beforeTime, count}: the caller's notifications older than beforeTime (s), newest first. */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long before = r.body.has("beforeTime") ? r.body.get("beforeTime").getAsLong() : Long.MAX_VALUE;
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 15;
        List<JsonObject> mine = r.state.notifications.getOrDefault(me.userID, new ArrayList<>());
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0 && out.size() < count; i--) {
            JsonObject n = mine.get(i);
            State.User from = r.state.users.get(n.get("friendUserID").getAsString());
            if (from == null || n.get("timestamp").getAsLong() >= before) continue;
            JsonObject o = n.deepCopy();
            o.add("friendUserInfo", UserHandlers.userJson(r.state, from, me.userID));
            out.add(o);
        }
        return BackendServer.Resp.ok(out);
    }

    /** Gateway getSystemNotif {beforeTime, count} (SystemNotifiActivity) -> [NotifiModel]: no system notice is ever sent here. */
    static BackendServer.Resp systemList(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(new JsonArray());
    }
}
