// Stand-in of the app's backend (not the app, not the real service): the official messages (the butler's
// inbox). The operator adds categories (admin/butler/categories: id, title, image, componentID) and sends
// messages (admin/butler/messages: userID, none for everyone; category, type, text, picture, componentID);
// a user lists the categories (each with its latest message to them and whether they read it), a
// category's messages newest first (official/butler/msg?msgCategory=), and reads a category.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ButlerHandlers {

    private ButlerHandlers() {}

    /** POST admin/butler/categories {id, title, image, componentID}. */
    static BackendServer.Resp adminCategory(BackendServer.Req r) {
        if (!r.body.has("id")) return BackendServer.Resp.error(400, 400, "a category needs id");
        r.state.butlerCategories.put(r.body.get("id").getAsInt(), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** POST admin/butler/messages {userID?, category, type, text, picture, componentID} -> the message with its id and timestamp. */
    static BackendServer.Resp adminMessage(BackendServer.Req r) {
        if (!r.body.has("category") || !r.state.butlerCategories.containsKey(r.body.get("category").getAsInt()))
            return BackendServer.Resp.error(400, 400, "a message needs a category the operator added");
        JsonObject m = r.body.deepCopy();
        m.addProperty("id", String.valueOf(r.state.butlerMessages.size() + 1));
        m.addProperty("timestamp", System.currentTimeMillis() / 1000);
        r.state.butlerMessages.add(m);
        return BackendServer.Resp.ok(m);
    }

    /** The messages to userID in category (0: every category), newest first. */
    private static List<JsonObject> messages(State state, String userID, int category) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = state.butlerMessages.size() - 1; i >= 0; i--) {
            JsonObject m = state.butlerMessages.get(i);
            String to = m.has("userID") ? m.get("userID").getAsString() : "";
            if ((to.isEmpty() || to.equals(userID)) && (category == 0 || m.get("category").getAsInt() == category)) out.add(m);
        }
        return out;
    }

    /** GET api/v1/official/butler/categories -> [ButlerCategory {id, title, image, componentID, latestMsg, isRead}]. */
    static BackendServer.Resp categories(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray out = new JsonArray();
        for (JsonObject c : r.state.butlerCategories.values()) {
            JsonObject o = c.deepCopy();
            List<JsonObject> mine = messages(r.state, me.userID, c.get("id").getAsInt());
            long read = r.state.butlerRead.getOrDefault(me.userID, new HashMap<>()).getOrDefault(c.get("id").getAsInt(), 0L);
            if (!mine.isEmpty()) {
                JsonObject latest = new JsonObject();
                latest.add("text", mine.get(0).get("text"));
                latest.add("timestamp", mine.get(0).get("timestamp"));
                o.add("latestMsg", latest);
            }
            o.addProperty("isRead", mine.isEmpty() || Long.parseLong(mine.get(0).get("id").getAsString()) <= read);
            out.add(o);
        }
        return BackendServer.Resp.ok(out);
    }

    /**
     * GET api/v1/official/butler/msg?cursor&count&msgCategory -> CursorE7HelpModel {butlerMsgs, cursor}: a page of
     * messages carries the next page's cursor; the page past the last message is empty, with cursor "" (the end).
     */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<JsonObject> mine = messages(r.state, me.userID, r.qInt("msgCategory", 0));
        int from = r.qInt("cursor", 0), to = Math.min(mine.size(), from + Math.max(1, r.qInt("count", 20)));
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) page.add(mine.get(i));
        JsonObject o = new JsonObject();
        o.add("butlerMsgs", page);
        o.addProperty("cursor", from < mine.size() ? String.valueOf(to) : "");
        return BackendServer.Resp.ok(o);
    }

    /** PUT api/v1/official/butler/msg/read?categoryID= (none: every category): the caller has read them up to now. */
    static BackendServer.Resp read(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long last = r.state.butlerMessages.size();
        for (Integer id : r.state.butlerCategories.keySet()) {
            if (r.qInt("categoryID", id) == id) r.state.butlerRead.computeIfAbsent(me.userID, k -> new HashMap<>()).put(id, last);
        }
        return BackendServer.Resp.ok(new JsonObject());
    }
}
