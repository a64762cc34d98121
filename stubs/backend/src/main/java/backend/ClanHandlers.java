// Stand-in of the app's backend (not the app, not the real service): clans (families). A user creates
// one clan and hosts it; clan names are unique (any case). dryrun=1 only checks (with no name: whether the caller may create one). The clan as
// ClanModel.ClanInfoModel reads it (relation: 0 none, 1 host, 2 invited, 3 joined, as ClanMemberRelation's
// order says). The host invites users (POST/DELETE clan/{id}/invite), an invited user accepts (PATCH
// status 0) or declines (status 1); the host removes a member and a member leaves (DELETE clan/{id}/member,
// reason 0 / 1); the host edits (PATCH clan/{id}/one {updater}) or dismisses (DELETE clan/{id}/one) it.
// Lists: GET clan?type=0 all, 1 the caller's (hosted or joined), 2 those inviting the caller; members, invitees; the
// invite screen's user search (legacy/getSearchUsers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


final class ClanHandlers {

    private ClanHandlers() {}

    /** POST api/v1/clan?dryrun=0|1 {picture, description, name} -> ClanInfoModel; 400 when the name is taken. */
    static BackendServer.Resp create(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String name = r.str("name").trim();
        boolean dryrun = "1".equals(r.q("dryrun", "0")); // the clan list's create button checks with no name yet
        if (name.isEmpty() && !dryrun) return BackendServer.Resp.error(400, 400, "clan name required");
        for (JsonObject c : r.state.clans.values()) {
            if (c.get("creatorID").getAsString().equals(me.userID)) return BackendServer.Resp.error(400, 400, "you already host a clan");
            if (c.get("name").getAsString().equalsIgnoreCase(name)) return BackendServer.Resp.error(400, 400, "clan name already taken");
        }
        JsonObject c = new JsonObject();
        c.addProperty("clanID", "clan" + (r.state.clans.size() + 1));
        c.addProperty("creatorID", me.userID);
        c.addProperty("name", name);
        c.addProperty("description", r.str("description"));
        c.addProperty("picture", r.str("picture"));
        c.addProperty("level", 1);
        c.addProperty("experience", 0);
        c.addProperty("memberCount", 1);
        c.addProperty("isDismissed", 0);
        if (!dryrun) {
            r.state.clans.put(c.get("clanID").getAsString(), c);
            members(r.state, c.get("clanID").getAsString()).put(me.userID, JOINED);
        }
        return BackendServer.Resp.ok(view(r.state, c, me.userID));
    }

    /** GET api/v1/clan/{id}/one -> ClanInfoModel seen by the caller. */
    static BackendServer.Resp one(BackendServer.Req r) {
        JsonObject c = r.state.clans.get(r.groups[0]);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clan");
        return BackendServer.Resp.ok(view(r.state, c, r.userID));
    }

    private static JsonObject view(State state, JsonObject c, String viewerID) {
        JsonObject o = c.deepCopy();
        State.User host = state.users.get(c.get("creatorID").getAsString());
        JsonObject creator = new JsonObject();
        creator.addProperty("clanID", c.get("clanID").getAsString());
        creator.addProperty("userID", host.userID);
        creator.addProperty("openID", host.openID);
        creator.addProperty("name", host.name);
        creator.addProperty("picture", host.picture);
        creator.addProperty("level", 1);
        o.add("creator", creator);
        Integer status = members(state, c.get("clanID").getAsString()).get(viewerID);
        o.addProperty("relation", host.userID.equals(viewerID) ? 1 : status == null ? 0 : status);
        o.addProperty("memberCount", count(state, c.get("clanID").getAsString(), JOINED));
        return o;
    }

    static final int INVITED = 2, JOINED = 3;

    /** The clan's users (userID -> INVITED or JOINED, the host among the joined), in the order they came. */
    private static Map<String, Integer> members(State state, String clanID) {
        return state.clanMembers.computeIfAbsent(clanID, k -> new LinkedHashMap<>());
    }

    /** The user's clanStatus in the clan (0 none or no such clan, 1 host, 2 invited, 3 joined): the invite search's and the follower list's. */
    static int status(State state, String clanID, State.User u) {
        JsonObject c = state.clans.get(clanID);
        return c == null ? 0 : isHost(c, u) ? 1 : members(state, clanID).getOrDefault(u.userID, 0);
    }

    private static int count(State state, String clanID, int status) {
        return (int) members(state, clanID).values().stream().filter(v -> v == status).count();
    }

    private static boolean isHost(JsonObject c, State.User me) {
        return me != null && c.get("creatorID").getAsString().equals(me.userID);
    }

    /** GET api/v1/clan?type=0|1|2&cursor&count -> ClanModel {clans, cursor}. */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String type = r.q("type", "0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : r.state.clans.values()) {
            Integer status = members(r.state, c.get("clanID").getAsString()).get(me.userID);
            if (type.equals("0") || type.equals("1") && Integer.valueOf(JOINED).equals(status)
                    || type.equals("2") && Integer.valueOf(INVITED).equals(status)) found.add(view(r.state, c, me.userID));
        }
        JsonArray clans = new JsonArray();
        String next = page(found, r.qInt("cursor", 0), r.qInt("count", 20), clans);
        JsonObject o = new JsonObject();
        o.add("clans", clans);
        o.addProperty("cursor", next);
        return BackendServer.Resp.ok(o);
    }

    /** Adds one page of items to into; the next cursor, "" at the end. */
    private static String page(List<? extends com.google.gson.JsonElement> items, int from, int count, JsonArray into) {
        int to = Math.min(items.size(), from + Math.max(count, 1));
        for (int i = from; i < to; i++) into.add(items.get(i));
        return to < items.size() ? String.valueOf(to) : "";
    }

    /** GET api/v1/clan/{id}/members (joined) or clan/{id}/invite (invited) -> ClanUsersModel {users, cursor}. */
    static BackendServer.Resp users(BackendServer.Req r) {
        JsonObject c = r.state.clans.get(r.groups[0]);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clan");
        int wanted = r.groups[1].equals("invite") ? INVITED : JOINED;
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, Integer> e : members(r.state, r.groups[0]).entrySet()) {
            State.User u = r.state.users.get(e.getKey());
            if (u == null || e.getValue() != wanted) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userID", u.userID);
            o.addProperty("openID", u.openID);
            o.addProperty("name", u.name);
            o.addProperty("picture", u.picture);
            o.addProperty("level", 1);
            o.addProperty("clanStatus", e.getValue());
            found.add(o);
        }
        JsonArray users = new JsonArray();
        String next = page(found, r.qInt("cursor", 0), r.qInt("count", 20), users);
        JsonObject o = new JsonObject();
        o.add("users", users);
        o.addProperty("cursor", next);
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/legacy/getSearchUsers {query, offset, count, followingOnly, clanID?} (ApiManager.searchUsersInClan, the
     * clan invite screen's search) -> the gateway envelope of [UserModel]: users whose openID or name holds the query (only
     * whom the caller follows with followingOnly 1), each with its clanStatus in that clan (1 host, 2 invited, 3 joined).
     */
    static BackendServer.Resp searchUsers(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String query = r.str("query").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (State.User u : r.state.users.values()) {
            if (!(u.openID + "\n" + u.displayName).toLowerCase().contains(query) || "1".equals(r.str("followingOnly")) && !me.followees.contains(u.userID)) continue;
            JsonObject o = UserHandlers.userJson(r.state, u, me.userID);
            o.addProperty("clanStatus", status(r.state, r.str("clanID"), u));
            found.add(o);
        }
        JsonArray users = new JsonArray();
        int from = r.body.has("offset") ? r.body.get("offset").getAsInt() : 0, count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        for (int i = Math.max(0, from); i < found.size() && i < from + count; i++) users.add(found.get(i));
        return BackendServer.Resp.envelope(users);
    }

    /** POST api/v1/clan/{id}/invite {userID}: the host invites a user; DELETE ...?userID=: takes the invitation or membership back. */
    static BackendServer.Resp invite(BackendServer.Req r) {
        JsonObject c = r.state.clans.get(r.groups[0]);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clan");
        if (!isHost(c, r.user())) return BackendServer.Resp.error(403, 403, "only the clan's host invites");
        String userID = r.method.equals("DELETE") ? r.q("userID", r.str("userID")) : r.str("userID");
        if (!r.state.users.containsKey(userID) || userID.equals(r.userID)) return BackendServer.Resp.error(404, 404, "no such user");
        Map<String, Integer> m = members(r.state, r.groups[0]);
        if (r.method.equals("DELETE")) m.remove(userID);
        else m.putIfAbsent(userID, INVITED);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** PATCH api/v1/clan/{id}/invite {status 0 accept, 1 decline}: the invited caller answers; 23 when already in another clan. */
    static BackendServer.Resp answer(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Map<String, Integer> m = members(r.state, r.groups[0]);
        if (!r.state.clans.containsKey(r.groups[0]) || !Integer.valueOf(INVITED).equals(m.get(me.userID)))
            return BackendServer.Resp.error(404, 404, "no invitation from this clan");
        if (!"0".equals(r.str("status"))) {
            m.remove(me.userID);
            return BackendServer.Resp.ok(new JsonObject());
        }
        for (Map<String, Integer> other : r.state.clanMembers.values()) {
            if (other != m && Integer.valueOf(JOINED).equals(other.get(me.userID))) return BackendServer.Resp.error(400, 23, "already in a clan");
        }
        m.put(me.userID, JOINED);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** DELETE api/v1/clan/{id}/member?userID=&reason=0 (the host removes a member) | 1 (the member leaves). */
    static BackendServer.Resp removeMember(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject c = r.state.clans.get(r.groups[0]);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clan");
        String userID = r.q("userID", "");
        if (userID.equals(c.get("creatorID").getAsString())) return BackendServer.Resp.error(400, 400, "the host dismisses the clan instead");
        if (!isHost(c, me) && !userID.equals(me.userID)) return BackendServer.Resp.error(403, 403, "only the host removes others");
        if (members(r.state, r.groups[0]).remove(userID) == null) return BackendServer.Resp.error(404, 404, "not a member");
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** PATCH api/v1/clan/{id}/one {updater: {name?, picture?, description?}} by the host; DELETE dismisses the clan. */
    static BackendServer.Resp edit(BackendServer.Req r) {
        JsonObject c = r.state.clans.get(r.groups[0]);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clan");
        if (!isHost(c, r.user())) return BackendServer.Resp.error(403, 403, "only the clan's host");
        if (r.method.equals("DELETE")) {
            r.state.clans.remove(r.groups[0]);
            r.state.clanMembers.remove(r.groups[0]);
            return BackendServer.Resp.ok(new JsonObject());
        }
        JsonObject u = r.body.has("updater") ? r.body.getAsJsonObject("updater") : new JsonObject();
        for (String k : new String[]{"name", "picture", "description"}) if (u.has(k)) c.add(k, u.get(k));
        return BackendServer.Resp.ok(view(r.state, c, r.userID));
    }
}
