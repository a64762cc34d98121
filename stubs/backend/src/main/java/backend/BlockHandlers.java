// Stand-in of the app's backend (not the app, not the real service): blocking users - the gateway's
// blockUserAction / unblockUserAction and the caller's block list (getBlockUserList), newest first.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BlockHandlers {

    private BlockHandlers() {}

    /** Gateway blockUserAction {blockedUserID[, streamerID]}: the caller blocks that user. */
    static BackendServer.Resp block(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String target = r.str("blockedUserID");
        if (!r.state.users.containsKey(target) || target.equals(me.userID)) return BackendServer.Resp.error(400, 400, "no such user to block");
        Map<String, Long> mine = r.state.blocked.computeIfAbsent(me.userID, k -> new LinkedHashMap<>());
        mine.remove(target);
        mine.put(target, System.currentTimeMillis() / 1000);
        return result();
    }

    /** Gateway unblockUserAction {unblockUserID[, streamerID]}. */
    static BackendServer.Resp unblock(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Map<String, Long> mine = r.state.blocked.get(me.userID);
        if (mine != null) mine.remove(r.str("unblockUserID"));
        return result();
    }

    /** Gateway getBlockUserList {beforeTime, count}: UserModels blocked before beforeTime (s), newest first. */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long before = r.body.has("beforeTime") ? r.body.get("beforeTime").getAsLong() : Long.MAX_VALUE;
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 100;
        List<Map.Entry<String, Long>> entries = new ArrayList<>(r.state.blocked.getOrDefault(me.userID, new LinkedHashMap<>()).entrySet());
        JsonArray users = new JsonArray();
        for (int i = entries.size() - 1; i >= 0 && users.size() < count; i--) {
            State.User u = r.state.users.get(entries.get(i).getKey());
            if (u == null || entries.get(i).getValue() >= before) continue;
            JsonObject o = UserHandlers.userJson(r.state, u, me.userID);
            o.addProperty("blockTime", entries.get(i).getValue());
            users.add(o);
        }
        return BackendServer.Resp.ok(users);
    }

    private static BackendServer.Resp result() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return BackendServer.Resp.ok(o);
    }
}
