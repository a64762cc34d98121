// Stand-in of the app's backend (not the app, not the real service): leagues (streamer teams). A
// streamer owns at most one league, named by the owner's userID (the app passes the owner's id where
// a league id goes); the owner invites users, who accept (action 0) or reject (action 1) the
// invitation; those who accept are members. LeagueInfoModel / LeagueInvitationListModel / MyLeagueListModel.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class LeagueHandlers {

    private LeagueHandlers() {}

    /** POST api/v1/leagues {name, description, picture} -> LeagueInfoModel; one league an owner. */
    static BackendServer.Resp create(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (r.str("name").trim().isEmpty()) return BackendServer.Resp.error(400, 400, "league name required");
        if (r.state.leagues.containsKey(me.userID)) return BackendServer.Resp.error(400, 400, "you already own a league");
        JsonObject l = new JsonObject();
        l.addProperty("name", r.str("name").trim());
        l.addProperty("description", r.str("description"));
        l.addProperty("picture", r.str("picture"));
        r.state.leagues.put(me.userID, l);
        Map<String, Long> members = new LinkedHashMap<>();
        members.put(me.userID, System.currentTimeMillis() / 1000);
        r.state.leagueMembers.put(me.userID, members);
        return BackendServer.Resp.ok(info(r.state, me.userID));
    }

    /** GET api/v1/leagues/{leagueID}/info. */
    static BackendServer.Resp one(BackendServer.Req r) {
        if (!r.state.leagues.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such league");
        return BackendServer.Resp.ok(info(r.state, r.groups[0]));
    }

    /** POST api/v1/leagues/{leagueID}/members/{userID}/invitation: the owner invites -> {status: 1}. */
    static BackendServer.Resp invite(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String league = r.groups[0], user = r.groups[1];
        if (!me.userID.equals(league) || !r.state.leagues.containsKey(league)) return BackendServer.Resp.error(403, 403, "only the league's owner invites");
        if (!r.state.users.containsKey(user)) return BackendServer.Resp.error(404, 404, "no such user");
        if (r.state.leagueMembers.get(league).containsKey(user)) return BackendServer.Resp.error(400, 400, "already a member");
        JsonObject inv = new JsonObject();
        inv.addProperty("invitationID", "inv" + (++r.state.lastInvitationID));
        inv.addProperty("leagueID", league);
        inv.addProperty("userID", user);
        r.state.leagueInvitations.add(inv);
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/leagueInvitations?cursor=&count= -> the caller's open invitations. */
    static BackendServer.Resp invitations(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray list = new JsonArray();
        for (JsonObject inv : r.state.leagueInvitations) {
            if (!inv.get("userID").getAsString().equals(me.userID)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("invitationID", inv.get("invitationID").getAsString());
            o.add("leagueInfo", info(r.state, inv.get("leagueID").getAsString()));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("canJoin", true);
        o.addProperty("cursor", "");
        o.add("invitations", list);
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/leagueInvitations/{inviteID} {action: 0 accept, 1 reject}: the invited user answers. */
    static BackendServer.Resp answer(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject inv = null;
        for (JsonObject i : r.state.leagueInvitations) {
            if (i.get("invitationID").getAsString().equals(r.groups[0]) && i.get("userID").getAsString().equals(me.userID)) inv = i;
        }
        if (inv == null) return BackendServer.Resp.error(404, 404, "no such invitation");
        r.state.leagueInvitations.remove(inv);
        if (r.body.has("action") && r.body.get("action").getAsInt() == 0) {
            Map<String, Long> members = r.state.leagueMembers.get(inv.get("leagueID").getAsString());
            if (members != null) members.put(me.userID, System.currentTimeMillis() / 1000);
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/users/{userID}/leagues -> {cursor, leagues: [{joinTime, barrageState, league}]}. */
    static BackendServer.Resp ofUser(BackendServer.Req r) {
        JsonArray leagues = new JsonArray();
        for (Map.Entry<String, Map<String, Long>> e : r.state.leagueMembers.entrySet()) {
            Long joined = e.getValue().get(r.groups[0]);
            if (joined == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("joinTime", joined);
            o.addProperty("barrageState", 0);
            o.add("league", info(r.state, e.getKey()));
            leagues.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", "");
        o.add("leagues", leagues);
        return BackendServer.Resp.ok(o);
    }

    private static JsonObject info(State state, String leagueID) {
        JsonObject o = state.leagues.get(leagueID).deepCopy();
        State.User owner = state.users.get(leagueID);
        JsonObject display = new JsonObject();
        display.addProperty("userID", owner.userID);
        display.addProperty("name", owner.name);
        display.addProperty("displayName", owner.displayName);
        display.addProperty("picture", owner.picture);
        o.addProperty("ID", leagueID); // LeagueInfoModel.ID
        o.addProperty("ownerID", owner.userID);
        o.add("owner", display);
        o.addProperty("memberCount", state.leagueMembers.get(leagueID).size());
        return o;
    }
}
