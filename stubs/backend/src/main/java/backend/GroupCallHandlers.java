// Stand-in of the app's backend (not the app, not the real service): group calls (multi-guest streams) as
// GroupCallApiService calls them - a host creates one (GroupCallInfo), invites users, an invited user finds the
// invitation (GroupCallInvitations) and accepts or declines it; the host's group call info shows the members' status
// (GroupCallMemberStatus numbers). No audio/video channel is behind it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class GroupCallHandlers {

    private GroupCallHandlers() {}

    static final int READY = 6, INVITED = 2, CONNECTING = 4; // GroupCallMemberStatus

    /** One group call: members by userID (status, host flag), seqNo raised on every change (the app applies newer ones only). */
    static final class GroupCall {
        String id, creator, subtabID = "", referralCode;
        final List<String> topics = new ArrayList<>();
        final Map<String, Integer> status = new LinkedHashMap<>();
        final Map<String, Long> invitedAt = new LinkedHashMap<>();
        final Map<String, Integer> roomIDs = new LinkedHashMap<>(); // each member's place in the call's channel: 1, 2, ... as they came
        int seqNo = 1;
        long startTime;
    }

    static JsonObject infoJson(State state, GroupCall g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("seqNo", g.seqNo);
        o.addProperty("startTime", g.startTime);
        o.addProperty("creator", g.creator);
        JsonArray members = new JsonArray();
        for (Map.Entry<String, Integer> e : g.status.entrySet()) members.add(memberJson(state, g, e.getKey()));
        o.add("members", members);
        JsonArray topics = new JsonArray();
        g.topics.forEach(topics::add);
        o.add("topics", topics);
        o.addProperty("subtabID", g.subtabID);
        o.addProperty("referralCode", g.referralCode);
        return o;
    }

    static JsonObject memberJson(State state, GroupCall g, String userID) {
        State.User u = state.users.get(userID);
        JsonObject m = new JsonObject();
        m.addProperty("userID", userID);
        m.addProperty("displayName", u == null ? "" : u.displayName != null && !u.displayName.isEmpty() ? u.displayName : u.openID);
        m.addProperty("picture", u == null ? "" : u.picture);
        m.addProperty("roomID", g.roomIDs.getOrDefault(userID, 0));
        m.addProperty("isHost", userID.equals(g.creator));
        m.addProperty("isOnline", g.status.getOrDefault(userID, 0) == READY);
        m.addProperty("status", g.status.getOrDefault(userID, 0)); // 0: None, not in the call
        return m;
    }

    /** POST api/v1/groupCalls {topics, subtabID} (GroupCallSetUp): a new group call hosted by the caller. */
    static BackendServer.Resp create(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        GroupCall g = new GroupCall();
        g.id = UUID.randomUUID().toString();
        g.creator = me.userID;
        g.referralCode = g.id.substring(0, 8);
        g.startTime = System.currentTimeMillis() / 1000;
        g.subtabID = r.str("subtabID");
        if (r.body.has("topics") && r.body.get("topics").isJsonArray()) r.body.getAsJsonArray("topics").forEach(t -> g.topics.add(t.getAsString()));
        g.status.put(me.userID, READY);
        g.roomIDs.put(me.userID, 1);
        r.state.groupCalls.put(g.id, g);
        return BackendServer.Resp.ok(infoJson(r.state, g));
    }

    /** GET api/v1/groupCalls/users/{userID}/info: the group call that user is in (host or guest); 404 when none. */
    static BackendServer.Resp info(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        for (GroupCall g : r.state.groupCalls.values()) {
            if (g.status.containsKey(r.groups[0])) return BackendServer.Resp.ok(infoJson(r.state, g));
        }
        return BackendServer.Resp.error(404, 404, "not in a group call");
    }

    /**
     * POST api/v1/groupCalls/group/{id}/users/{userID}/action/{action} (GroupCallActionBody): invite (the host invites
     * the user), accept / decline (the invited user answers), close (the host hangs up). Answers GroupCallActionResponse {action, Resp}; an accept's
     * Resp.RespAccept is type 1 (accepted: the guest goes live on hold to join) with the call's info.
     */
    static BackendServer.Resp action(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        GroupCall g = r.state.groupCalls.get(r.groups[0]);
        if (g == null) return BackendServer.Resp.error(404, 404, "no such group call");
        String userID = r.groups[1];
        int number;
        switch (r.groups[2]) {
            case "invite" -> {
                if (!me.userID.equals(g.creator)) return BackendServer.Resp.error(403, 403, "only the host invites");
                if (!r.state.users.containsKey(userID)) return BackendServer.Resp.error(404, 404, "no such user");
                if (g.status.containsKey(userID)) return BackendServer.Resp.error(400, 53002, "already in this group call");
                g.status.put(userID, INVITED);
                g.roomIDs.putIfAbsent(userID, g.roomIDs.size() + 1);
                g.invitedAt.put(userID, System.currentTimeMillis() / 1000);
                number = 1;
            }
            case "accept", "decline" -> {
                if (!me.userID.equals(userID) || !Integer.valueOf(INVITED).equals(g.status.get(userID))) {
                    return BackendServer.Resp.error(400, 53002, "no invitation to answer");
                }
                g.invitedAt.remove(userID);
                if (r.groups[2].equals("accept")) g.status.put(userID, CONNECTING);
                else g.status.remove(userID);
                number = r.groups[2].equals("accept") ? 5 : 6;
            }
            case "close" -> { // the host hangs up: the call goes on under the next host named (a member in it), else it ends
                if (!me.userID.equals(g.creator) || !me.userID.equals(userID)) return BackendServer.Resp.error(403, 403, "only the host closes");
                g.status.remove(userID);
                String next = r.str("nextHostUserID");
                if (Integer.valueOf(READY).equals(g.status.get(next))) g.creator = next;
                else r.state.groupCalls.remove(g.id);
                number = 13;
            }
            default -> {
                return BackendServer.Resp.error(404, 404, "group call action not in the stand-in: " + r.groups[2]);
            }
        }
        g.seqNo++;
        JsonObject o = new JsonObject(), resp = new JsonObject();
        o.addProperty("action", number);
        if (number == 5) {
            JsonObject accept = new JsonObject();
            accept.addProperty("respAcceptType", 1);
            accept.add("groupCallInfo", infoJson(r.state, g));
            resp.add("RespAccept", accept);
        }
        o.add("Resp", resp);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/groupCalls/invitations: the caller's open invitations (GroupCallInvitations). */
    static BackendServer.Resp invitations(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray infos = new JsonArray();
        for (GroupCall g : r.state.groupCalls.values()) {
            Long sent = g.invitedAt.get(me.userID);
            if (sent == null) continue;
            JsonObject i = new JsonObject();
            i.addProperty("groupCallID", g.id);
            i.add("host", memberJson(r.state, g, g.creator));
            i.addProperty("sentTimestamp", sent);
            infos.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("invitationInfos", infos);
        o.addProperty("cannotAcceptInvitation", false);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/groupCalls/group/{id}/users/search?queryText= (GroupCallFriends): users whose name or openID holds the text, with their status in the call. */
    static BackendServer.Resp search(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        GroupCall g = r.state.groupCalls.get(r.groups[0]);
        if (g == null) return BackendServer.Resp.error(404, 404, "no such group call");
        String q = r.q("queryText", "").toLowerCase();
        JsonArray list = new JsonArray();
        for (State.User u : r.state.users.values()) {
            if (q.isEmpty() || u.userID.equals(me.userID)) continue;
            if (u.openID.toLowerCase().contains(q) || (u.displayName != null && u.displayName.toLowerCase().contains(q)) || u.userID.equals(q)) {
                list.add(memberJson(r.state, g, u.userID));
            }
        }
        JsonObject o = new JsonObject();
        o.add("invitationList", list);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/groupCalls/group/{id}/invitationList?memberType= (GroupCallFriends): the users of the host's invite
     * tab (GroupCallMemberType) with their status in the call: 2 those watching the caller's stream now, 3 all who
     * watched it, 4 the streamers live now, 5 the call's members; 0 and 1 (clan) none, since no clans are kept here.
     */
    static BackendServer.Resp invitationList(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        GroupCall g = r.state.groupCalls.get(r.groups[0]);
        if (g == null) return BackendServer.Resp.error(404, 404, "no such group call");
        Collection<String> ids = switch (r.qInt("memberType", 0)) {
            case 2 -> me.live == null ? List.of() : me.live.viewersNow;
            case 3 -> me.live == null ? List.of() : me.live.viewersAll;
            case 4 -> r.state.users.values().stream().filter(u -> u.live != null).map(u -> u.userID).toList();
            case 5 -> g.status.keySet();
            default -> List.of();
        };
        JsonArray list = new JsonArray();
        for (String id : ids) if (!id.equals(me.userID) && r.state.users.containsKey(id)) list.add(memberJson(r.state, g, id));
        JsonObject o = new JsonObject();
        o.add("invitationList", list);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/groupCalls/group/{id}/viewers?excludeMyViewers= (ViewerListModel {viewers}): the viewers now of the
     * members' live streams, as the rock list's rows; true leaves out the caller's own stream.
     */
    static BackendServer.Resp viewers(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        GroupCall g = r.state.groupCalls.get(r.groups[0]);
        if (g == null) return BackendServer.Resp.error(404, 404, "no such group call");
        JsonArray list = new JsonArray();
        for (String id : g.status.keySet()) {
            State.User u = r.state.users.get(id);
            if (u == null || u.live == null || (id.equals(me.userID) && r.q("excludeMyViewers", "false").equals("true"))) continue;
            list.addAll(LiveHandlers.rockRows(r, u.live));
        }
        JsonObject o = new JsonObject();
        o.add("viewers", list);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/rtmp/groupCall/{id} (GroupCallRtmp): the member's own stream to push the call to; 404 when not live. */
    static BackendServer.Resp rtmp(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        GroupCall g = r.state.groupCalls.get(r.groups[0]);
        if (g == null || !g.status.containsKey(me.userID)) return BackendServer.Resp.error(404, 404, "not in this group call");
        if (me.live == null) return BackendServer.Resp.error(404, 404, "not live");
        String rtmpUrl = BroadcastHandlers.rtmpUrl(r, me.live);
        JsonObject url = new JsonObject();
        url.addProperty("provider", 0);
        url.addProperty("url", rtmpUrl);
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject o = new JsonObject();
        o.addProperty("liveStreamID", String.valueOf(me.live.liveStreamID));
        o.addProperty("streamID", me.live.streamID);
        o.addProperty("rtmpProvider", "");
        o.addProperty("rtmpURL", rtmpUrl);
        o.add("rtmpURLs", urls);
        o.addProperty("messageProvider", 0);
        return BackendServer.Resp.ok(o);
    }
}
