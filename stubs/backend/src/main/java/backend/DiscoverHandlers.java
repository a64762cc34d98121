// Stand-in of the app's backend (not the app, not the real service): the following feed (followed
// streamers live now, the streamers a user has watched), search (accounts and live streams by a
// query), the explore page's user search and hot users and who of them is live, the regions with streams live now,
// all read from the users, follows and live streams in State.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class DiscoverHandlers {

    private DiscoverHandlers() {}

    private static int offset(BackendServer.Req r) {
        try { return Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { return 0; }
    }

    /** The page [from, from + count) of a list's size: the next cursor, "" at the end. */
    private static String next(int from, int count, int size) {
        return from + count < size ? String.valueOf(from + count) : "";
    }

    /** GET api/v1/feed/live?count=&cursor= -> FeedLiveModel {cursor, streams}: the caller's followees live now, newest first. */
    static BackendServer.Resp feedLive(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<State.Live> live = new ArrayList<>();
        for (String id : me.followees) {
            State.User u = r.state.users.get(id);
            if (u != null && u.live != null && !u.live.ended) live.add(u.live);
        }
        live.sort((a, b) -> Long.compare(b.beginTime, a.beginTime));
        int from = offset(r), count = r.qInt("count", 30);
        JsonArray streams = new JsonArray();
        for (int i = from; i < live.size() && i < from + count; i++) streams.add(LiveHandlers.liveJson(r.state, live.get(i), me.userID));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", next(from, count, live.size()));
        o.add("streams", streams);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/users/{id}/watchingHistory?cursor=&count= -> ViewHistoryModel {cursor, seenStreamers}: latest watched first. */
    static BackendServer.Resp watchingHistory(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        List<State.Live> all = new ArrayList<>(r.state.lives.values());
        Set<String> seen = new LinkedHashSet<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).viewersAll.contains(r.groups[0])) seen.add(all.get(i).userID);
        }
        List<String> ids = new ArrayList<>(seen);
        int from = offset(r), count = r.qInt("count", 30);
        JsonArray a = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) a.add(UserHandlers.userJson(r.state, r.state.users.get(ids.get(i)), r.userID));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", next(from, count, ids.size()));
        o.add("seenStreamers", a);
        return BackendServer.Resp.ok(o);
    }

    private static boolean has(String field, String q) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(q);
    }

    private static boolean inRegion(String region, String wanted) {
        return wanted.isEmpty() || "GLOBAL".equalsIgnoreCase(wanted) || wanted.equalsIgnoreCase(region);
    }

    /**
     * GET api/v1/search?q=&region=&tab=account|live&cursor=&count= (MultiSearchApi) -> SearchAllResponse
     * {accounts, accountCursor, lives, liveCursor}. Accounts whose openID, name or display name holds
     * the query (any case); streams live now whose caption, hashtags or streamer holds it. Without a
     * tab both lists come back; region GLOBAL (or none) is every region.
     */
    static BackendServer.Resp search(BackendServer.Req r) {
        String q = r.q("q", "").trim().toLowerCase(Locale.ROOT);
        String tab = r.q("tab", ""), region = r.q("region", "");
        int from = offset(r), count = r.qInt("count", 30);
        JsonObject o = new JsonObject();
        if (!"live".equals(tab)) {
            List<State.User> hits = new ArrayList<>();
            for (State.User u : r.state.users.values()) {
                if (!q.isEmpty() && inRegion(u.region, region) && (has(u.openID, q) || has(u.name, q) || has(u.displayName, q))) hits.add(u);
            }
            JsonArray a = new JsonArray();
            for (int i = from; i < hits.size() && i < from + count; i++) a.add(UserHandlers.userJson(r.state, hits.get(i), r.userID));
            o.add("accounts", a);
            o.addProperty("accountCursor", next(from, count, hits.size()));
        }
        if (!"account".equals(tab)) {
            List<State.Live> hits = new ArrayList<>();
            for (State.Live l : r.state.lives.values()) {
                State.User u = r.state.users.get(l.userID);
                boolean tag = false;
                for (String h : l.hashtags) tag |= has(h, q);
                if (!l.ended && !q.isEmpty() && u != null && inRegion(l.region, region)
                        && (tag || has(l.caption, q) || has(u.openID, q) || has(u.displayName, q))) hits.add(l);
            }
            JsonArray a = new JsonArray();
            for (int i = from; i < hits.size() && i < from + count; i++) {
                State.Live l = hits.get(i);
                JsonObject s = LiveHandlers.liveJson(r.state, l, r.userID);
                s.addProperty("openID", r.state.users.get(l.userID).openID);
                JsonArray tags = new JsonArray();
                for (String h : l.hashtags) {
                    JsonObject t = new JsonObject();
                    t.addProperty("text", h);
                    t.addProperty("isOfficial", false);
                    tags.add(t);
                }
                s.add("hashtags", tags);
                a.add(s);
            }
            o.add("lives", a);
            o.addProperty("liveCursor", next(from, count, hits.size()));
        }
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/user/search?query= (ApiClient.getUserSearchResult) -> [UserSearchResultModel {user,
     * matchedField}]: users whose openID (2), name or display name (1) or bio (4) holds the query, any case.
     */
    static BackendServer.Resp userSearch(BackendServer.Req r) {
        String q = r.q("query", "").trim().toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        for (State.User u : r.state.users.values()) {
            int field = q.isEmpty() ? 0 : has(u.openID, q) ? 2 : has(u.name, q) || has(u.displayName, q) ? 1 : has(u.bio, q) ? 4 : 0;
            if (field == 0) continue;
            JsonObject o = new JsonObject();
            o.add("user", UserHandlers.userJson(r.state, u, r.userID));
            o.addProperty("matchedField", field);
            a.add(o);
        }
        return BackendServer.Resp.ok(a);
    }

    /**
     * Gateway getHotUsers {userID, offset, count} (ApiManager.getHotUsers) -> data: [UserModel], the users
     * with the most followers first (the caller left out).
     */
    static BackendServer.Resp hotUsers(BackendServer.Req r) {
        List<State.User> all = new ArrayList<>();
        for (State.User u : r.state.users.values()) if (!u.userID.equals(r.userID)) all.add(u);
        all.sort((x, y) -> Integer.compare(y.followers.size(), x.followers.size()));
        int from = Math.max(0, r.body.has("offset") ? r.body.get("offset").getAsInt() : 0);
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        JsonArray a = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) a.add(UserHandlers.userJson(r.state, all.get(i), r.userID));
        return new BackendServer.Resp(200, a.toString());
    }

    /** POST api/v1/liveStreams/areUsersOnlive {targetUserIDs} -> for each user, the stream they are live on now, else -1. */
    static BackendServer.Resp areUsersOnLive(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        if (r.body.has("targetUserIDs") && r.body.get("targetUserIDs").isJsonArray()) {
            for (com.google.gson.JsonElement e : r.body.getAsJsonArray("targetUserIDs")) {
                State.User u = r.state.users.get(e.getAsString());
                a.add(u != null && u.live != null && !u.live.ended ? u.live.liveStreamID : -1);
            }
        }
        return new BackendServer.Resp(200, a.toString());
    }

    /** GET api/v1/liveStreams/regionList -> {regionList: [LiveRegionModel {region, liveCount}]}: the regions of the streams live now, the most first. */
    static BackendServer.Resp regionList(BackendServer.Req r) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (State.Live l : r.state.lives.values()) if (!l.ended && !l.region.isEmpty()) counts.merge(l.region, 1, Integer::sum);
        List<java.util.Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray regions = new JsonArray();
        for (java.util.Map.Entry<String, Integer> e : sorted) {
            JsonObject o = new JsonObject();
            o.addProperty("region", e.getKey());
            o.addProperty("liveCount", e.getValue());
            regions.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("regionList", regions);
        return BackendServer.Resp.ok(o);
    }

    /**
     * Gateway findFriends {userID, source, type} (AddFriendActivity, PhoneFriendActivity_V2, FacebookFriendActivity_V2)
     * -> [UserModel]: with type "contacts", the users whose verified phone is among the numbers of source (a JSON array
     * string), local or with the calling code; no Facebook ids are kept here, so "facebook" finds nobody.
     */
    static BackendServer.Resp findFriends(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonArray a = new JsonArray();
        if (!"contacts".equals(r.str("type"))) return BackendServer.Resp.ok(a);
        java.util.Set<String> found = new java.util.LinkedHashSet<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.str("source").isBlank() ? "[]" : r.str("source")).getAsJsonArray()) {
            String digits = State.phoneKey("", e.getAsString()).substring(1);
            for (java.util.Map.Entry<String, String> p : r.state.userIdByPhone.entrySet()) {
                String[] k = p.getKey().split("\\|", -1);
                if (digits.isEmpty() || !(digits.equals(k[1]) || digits.equals(k[0] + k[1]))) continue;
                State.User u = r.state.users.get(p.getValue());
                if (u != null && !u.userID.equals(r.userID) && found.add(u.userID)) a.add(UserHandlers.userJson(r.state, u, r.userID));
            }
        }
        return BackendServer.Resp.ok(a);
    }
}
