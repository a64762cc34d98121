// Stand-in of the app's backend (not the app, not the real service): leagues (streamer teams). A
// streamer owns at most one league, named by the owner's userID (the app passes the owner's id where
// a league id goes); the owner invites users, who accept (action 0) or reject (action 1) the
// invitation; those who accept are members. LeagueInfoModel / LeagueInvitationListModel / MyLeagueListModel. A
// league's score (LeagueScoreModel) is its member count and the gift points its members received this month (UTC).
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

    /** PATCH api/v1/leagues/{leagueID}/info {name, description, picture, marqueeState} by the owner -> LeagueInfoModel. */
    static BackendServer.Resp edit(BackendServer.Req r) {
        if (!r.state.leagues.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such league");
        if (!r.groups[0].equals(r.userID)) return BackendServer.Resp.error(403, 403, "only the league's owner");
        JsonObject l = r.state.leagues.get(r.groups[0]);
        for (String k : new String[]{"name", "description", "picture", "marqueeState"}) if (r.body.has(k)) l.add(k, r.body.get(k));
        return BackendServer.Resp.ok(info(r.state, r.groups[0]));
    }

    /** DELETE api/v1/leagues/{leagueID}: the owner ends the league (its members and invitations go with it). */
    static BackendServer.Resp delete(BackendServer.Req r) {
        if (!r.state.leagues.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such league");
        if (!r.groups[0].equals(r.userID)) return BackendServer.Resp.error(403, 403, "only the league's owner");
        r.state.leagues.remove(r.groups[0]);
        r.state.leagueMembers.remove(r.groups[0]);
        r.state.leagueInvitations.removeIf(i -> i.get("leagueID").getAsString().equals(r.groups[0]));
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * DELETE api/v1/leagues/{leagueID}/leave (the caller), .../members/{userID}/user (the owner removes a member)
     * and .../members/{userID}/invitation (the owner takes an invitation back). The owner leaves only by deleting.
     */
    static BackendServer.Resp remove(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String league = r.groups[0];
        Map<String, Long> members = r.state.leagueMembers.get(league);
        if (members == null) return BackendServer.Resp.error(404, 404, "no such league");
        if (r.path.endsWith("/invitation")) {
            if (!league.equals(me.userID)) return BackendServer.Resp.error(403, 403, "only the league's owner");
            r.state.leagueInvitations.removeIf(i -> i.get("leagueID").getAsString().equals(league) && i.get("userID").getAsString().equals(r.groups[2]));
            return BackendServer.Resp.ok(new JsonObject());
        }
        String user = r.path.endsWith("/leave") ? me.userID : r.groups[2];
        if (!user.equals(me.userID) && !league.equals(me.userID)) return BackendServer.Resp.error(403, 403, "only the league's owner");
        if (user.equals(league)) return BackendServer.Resp.error(400, 400, "the owner deletes the league instead");
        if (members.remove(user) == null) return BackendServer.Resp.error(404, 404, "not a member");
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/leagues/{leagueID}/members -> LeagueMemberModel {members: [{userInfo, barrageState}]}, in joining order. */
    static BackendServer.Resp members(BackendServer.Req r) {
        Map<String, Long> members = r.state.leagueMembers.get(r.groups[0]);
        if (members == null) return BackendServer.Resp.error(404, 404, "no such league");
        JsonArray list = new JsonArray();
        for (String id : members.keySet()) list.add(member(r.state.users.get(id)));
        JsonObject o = new JsonObject();
        o.add("members", list);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/leagues/{leagueID}/members/{userID} -> LeagueDisplayInfo of one member (the league page's own card). */
    static BackendServer.Resp member(BackendServer.Req r) {
        Map<String, Long> members = r.state.leagueMembers.get(r.groups[0]);
        if (members == null || !members.containsKey(r.groups[1])) return BackendServer.Resp.error(404, 404, "not a member");
        return BackendServer.Resp.ok(member(r.state.users.get(r.groups[1])));
    }

    /** LeagueDisplayInfo {userInfo, barrageState}: the state 0 (unknown), as no barrage state is kept here. */
    private static JsonObject member(State.User u) {
        JsonObject display = new JsonObject();
        display.addProperty("userID", u.userID);
        display.addProperty("openID", u.openID);
        display.addProperty("name", u.name);
        display.addProperty("displayName", u.displayName);
        display.addProperty("picture", u.picture);
        JsonObject m = new JsonObject();
        m.add("userInfo", display);
        m.addProperty("barrageState", 0);
        return m;
    }

    /** GET api/v1/leagues/{leagueID}/canInvite -> CanInviteModel {canInvite (the caller owns it), memberCount, invitationCount}. */
    static BackendServer.Resp canInvite(BackendServer.Req r) {
        Map<String, Long> members = r.state.leagueMembers.get(r.groups[0]);
        if (members == null) return BackendServer.Resp.error(404, 404, "no such league");
        JsonObject o = new JsonObject();
        o.addProperty("canInvite", r.groups[0].equals(r.userID));
        o.addProperty("memberCount", members.size());
        o.addProperty("invitationCount", r.state.leagueInvitations.stream().filter(i -> i.get("leagueID").getAsString().equals(r.groups[0])).count());
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/leagues/{leagueID}/invitedUsers -> LeagueInviteMemberListModel {userInfos}: those invited and not yet answered. */
    static BackendServer.Resp invitedUsers(BackendServer.Req r) {
        if (!r.state.leagues.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such league");
        JsonArray list = new JsonArray();
        for (JsonObject inv : r.state.leagueInvitations) {
            if (inv.get("leagueID").getAsString().equals(r.groups[0])) list.add(UserHandlers.userJson(r.state, r.state.users.get(inv.get("userID").getAsString()), r.userID));
        }
        JsonObject o = new JsonObject();
        o.add("userInfos", list);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/leagues/{leagueID}/recommendCandidates -> {userInfos}: whom the owner follows, neither members nor invited. */
    static BackendServer.Resp recommendCandidates(BackendServer.Req r) {
        State.User owner = r.state.users.get(r.groups[0]);
        if (owner == null || !r.state.leagues.containsKey(owner.userID)) return BackendServer.Resp.error(404, 404, "no such league");
        JsonArray list = new JsonArray();
        for (String id : owner.followees) {
            if (candidateStatus(r.state, owner.userID, id) == 0) list.add(UserHandlers.userJson(r.state, r.state.users.get(id), r.userID));
        }
        JsonObject o = new JsonObject();
        o.add("userInfos", list);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/leagues/{leagueID}/candidates?type=&keyword= -> LeagueCandidateListModel {cursor, candidates: [{status,
     * userInfo}], canInvite}: the users whose openID or name holds the keyword, each with LeagueCandidateModel's status.
     */
    static BackendServer.Resp candidates(BackendServer.Req r) {
        if (!r.state.leagues.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such league");
        String keyword = r.q("keyword", "").toLowerCase();
        JsonArray list = new JsonArray();
        for (State.User u : r.state.users.values()) {
            if (u.userID.equals(r.groups[0]) || !(u.openID + "\n" + u.displayName).toLowerCase().contains(keyword)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("status", candidateStatus(r.state, r.groups[0], u.userID));
            c.add("userInfo", UserHandlers.userJson(r.state, u, r.userID));
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", "");
        o.add("candidates", list);
        o.addProperty("canInvite", r.groups[0].equals(r.userID));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/leagues/{leagueID}/performance -> LeagueScoreModel {performance: [{picture, title, score}]}. */
    static BackendServer.Resp performance(BackendServer.Req r) {
        Map<String, Long> members = r.state.leagueMembers.get(r.groups[0]);
        if (members == null) return BackendServer.Resp.error(404, 404, "no such league");
        long points = r.state.giftPointsThisMonth(s -> members.containsKey(s.toUserID()));
        JsonArray list = new JsonArray();
        list.add(scoreRow("members", members.size()));
        list.add(scoreRow("gift points this month", points));
        JsonObject o = new JsonObject();
        o.add("performance", list);
        return BackendServer.Resp.ok(o);
    }

    private static JsonObject scoreRow(String title, long score) {
        JsonObject t = new JsonObject();
        t.addProperty("key", title);
        JsonObject s = new JsonObject();
        s.addProperty("key", String.valueOf(score));
        JsonObject o = new JsonObject();
        o.addProperty("picture", "");
        o.add("title", t);
        o.add("score", s);
        return o;
    }

    /** LeagueCandidateModel's status of a user for a league: 2 a member, 1 invited, 0 invitable. */
    private static int candidateStatus(State state, String leagueID, String userID) {
        if (state.leagueMembers.get(leagueID).containsKey(userID)) return 2;
        return state.leagueInvitations.stream().anyMatch(i -> i.get("leagueID").getAsString().equals(leagueID)
                && i.get("userID").getAsString().equals(userID)) ? 1 : 0;
    }

    /** GET api/v1/leagueInvitations/canJoin -> {canJoin}: the caller is in no league but their own. */
    static BackendServer.Resp canJoin(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        boolean in = r.state.leagueMembers.entrySet().stream().anyMatch(e -> !e.getKey().equals(me.userID) && e.getValue().containsKey(me.userID));
        JsonObject o = new JsonObject();
        o.addProperty("canJoin", !in);
        return BackendServer.Resp.ok(o);
    }

    /** UserModel.LeagueInfo {shouldShowEntrance, leagueDisplayInfo {ID, name, picture}} of the league a user is in, or null. */
    static JsonObject leagueOf(State state, String userID) {
        for (Map.Entry<String, Map<String, Long>> e : state.leagueMembers.entrySet()) {
            if (!e.getValue().containsKey(userID)) continue;
            JsonObject l = state.leagues.get(e.getKey());
            JsonObject display = new JsonObject();
            display.addProperty("ID", e.getKey());
            display.addProperty("name", l.get("name").getAsString());
            display.addProperty("picture", l.get("picture").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("shouldShowEntrance", false);
            o.add("leagueDisplayInfo", display);
            return o;
        }
        return null;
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
        o.add("customEventInfo", StreamerEventHandlers.ofLeague(state, leagueID));
        return o;
    }
}
