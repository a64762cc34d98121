// Stand-in of the app's backend (not the app, not the real service): the search screen's keyword history
// (SearchHistoryApi: the caller's keywords, newest first, each once), keyword suggestions (SearchSuggestionApi:
// users' openIDs and names and live hashtags that begin with what is typed) and the search screen's ML events
// (MlEventApi: kept, and answered with the streams live now of the streamer it names).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SearchHistoryHandlers {

    static final int KEPT = 50;

    private SearchHistoryHandlers() {}

    private static List<JsonObject> history(BackendServer.Req r) {
        return r.state.keywordHistory.computeIfAbsent(r.userID, k -> new ArrayList<>());
    }

    /** GET api/v1/keyword/history?count= -> SearchHistoryResponse {histories: [{id, keyword}]}, newest first. */
    static BackendServer.Resp list(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        List<JsonObject> h = history(r);
        int count = r.qInt("count", KEPT);
        JsonArray a = new JsonArray();
        for (int i = h.size() - 1; i >= 0 && a.size() < count; i--) a.add(h.get(i));
        JsonObject o = new JsonObject();
        o.add("histories", a);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/keyword/history {keyword}: kept as the newest (an earlier same keyword goes), at most KEPT. */
    static BackendServer.Resp store(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        String keyword = r.str("keyword").trim();
        if (keyword.isEmpty()) return BackendServer.Resp.error(400, 400, "empty keyword");
        List<JsonObject> h = history(r);
        h.removeIf(k -> k.get("keyword").getAsString().equals(keyword));
        JsonObject k = new JsonObject();
        k.addProperty("id", String.valueOf(++r.state.lastKeywordID));
        k.addProperty("keyword", keyword);
        h.add(k);
        while (h.size() > KEPT) h.remove(0);
        return BackendServer.Resp.noContent();
    }

    /** DELETE api/v1/keyword/history/clear (all) or api/v1/keyword/history/{id} (one). */
    static BackendServer.Resp delete(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        if ("clear".equals(r.groups[0])) history(r).clear();
        else if (!history(r).removeIf(k -> k.get("id").getAsString().equals(r.groups[0]))) return BackendServer.Resp.error(404, 404, "no such keyword");
        return BackendServer.Resp.noContent();
    }

    /** GET api/v1/keyword/suggestion?q= -> SearchSuggestionResponse {suggestions: [{keyword, type 0 a user, 1 a hashtag}]}. */
    static BackendServer.Resp suggest(BackendServer.Req r) {
        String q = r.q("q", "").trim().toLowerCase();
        Set<String> users = new LinkedHashSet<>(), tags = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (State.User u : r.state.users.values()) {
                if (u.openID.toLowerCase().startsWith(q)) users.add(u.openID);
                if (u.displayName.toLowerCase().startsWith(q)) users.add(u.displayName);
            }
            for (State.Live l : r.state.lives.values()) {
                if (!l.ended) for (String t : l.hashtags) if (t.replace("#", "").toLowerCase().startsWith(q.replace("#", ""))) tags.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (String u : users) a.add(suggestion(u, 0));
        for (String t : tags) a.add(suggestion(t, 1));
        JsonObject o = new JsonObject();
        o.add("suggestions", a);
        return BackendServer.Resp.ok(o);
    }

    private static JsonObject suggestion(String keyword, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("keyword", keyword);
        o.addProperty("type", type);
        return o;
    }

    /** POST api/v1/search/mlEvent {region, action, userID, liveStreamID}: kept; answers SearchAllResponse with that user's stream if live. */
    static BackendServer.Resp mlEvent(BackendServer.Req r) {
        r.state.searchEvents.add(r.body);
        JsonArray lives = new JsonArray();
        State.User u = r.state.users.get(r.str("userID"));
        if (u != null && u.live != null) lives.add(LiveHandlers.liveJson(r.state, u.live, r.userID));
        JsonObject o = new JsonObject();
        o.add("lives", lives);
        o.add("accounts", new JsonArray());
        return BackendServer.Resp.ok(o);
    }
}
