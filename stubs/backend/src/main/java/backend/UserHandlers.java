// Stand-in of the app's backend (not the app, not the real service): profiles (model/UserModel field
// names), profile updates, follow / unfollow with their counts, follower and followee lists, the
// new-live notification setting per followed user (notifSetting/newLive), the own profile's entries that the
// operator shows the user (admin/profileDisplayInfo: the own profile's profileDisplayInfo), a user's level (none is
// earned here: no experience is kept and the level table is empty; the operator sets it: PUT admin/users/{id}/level), how often a user may change their open ID (the operator's
// PUT admin/users/{id}/openIDChangeQuota; each change takes one), the terms a user has yet to agree to (the operator's PUT
// admin/users/{id}/unreadTerm; POST api/v1/user/term/{version} agrees to them) and the follow requests to a user (a follow here
// never waits for the followed user's consent, so none are open).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserHandlers {

    private UserHandlers() {}

    /** A UserModel as the app reads it; isFollowing and isBlocked are seen from viewerID (may be null). */
    static JsonObject userJson(State state, State.User u, String viewerID) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", u.userID);
        o.addProperty("openID", u.openID);
        o.addProperty("name", u.name);
        o.addProperty("displayName", u.displayName);
        o.addProperty("picture", u.picture);
        o.addProperty("bio", u.bio);
        o.addProperty("gender", u.gender);
        o.addProperty("website", u.website);
        o.addProperty("region", u.region);
        o.addProperty("registerTime", u.registerTime);
        o.addProperty("level", u.level);
        o.addProperty("experience", 0); // none is kept here (the app's saveUserSettings reads it as a number)
        o.add("loyaltyInfo", BadgeHandlers.list(state, u.userID)); // UserModel.loyaltyInfoList
        o.addProperty("followerCount", u.followers.size());
        o.addProperty("followingCount", u.followees.size());
        o.addProperty("isFollowing", viewerID != null && u.followers.contains(viewerID) ? 1 : 0);
        Map<String, Long> blocks = viewerID == null ? null : state.blocked.get(viewerID); // the viewer's blocks (BlockHandlers)
        o.addProperty("isBlocked", blocks != null && blocks.containsKey(u.userID) ? 1 : 0);
        JsonObject kept = state.accountSettings.get(u.userID); // a private user's followers ask first (sendFollowRequest)
        o.addProperty("privacyMode", kept != null && kept.has("privacyMode") ? kept.get("privacyMode").getAsString() : "open");
        if (viewerID != null && u.followRequests.containsKey(viewerID)) o.addProperty("followRequestTime", u.followRequests.get(viewerID));
        State.User viewer = viewerID == null ? null : state.users.get(viewerID);
        o.addProperty("isLiveNotificationEnabled", viewer != null && viewer.liveNotif.contains(u.userID) ? 1 : 0);
        o.addProperty("liveStreamID", u.live != null ? u.live.liveStreamID : 0);
        int room = roomOf(state, u);
        if (room != 0) o.addProperty("roomID", room); // UserModel.roomID: none before the user's first stream
        o.addProperty("lastLiveTimestamp", state.lives.values().stream() // the start (s) of the user's latest stream, 0: never live
                .filter(l -> l.userID.equals(u.userID)).mapToLong(l -> l.beginTime).max().orElse(0));
        if (u.live != null) { // UserModel.onliveInfo: the profile's live banner
            JsonObject live = new JsonObject();
            live.addProperty("liveStreamID", String.valueOf(u.live.liveStreamID));
            live.addProperty("openID", u.openID);
            o.add("onliveInfo", live);
        }
        o.addProperty("point", u.userID.equals(viewerID) ? u.point : 0); // a balance only to its owner
        JsonObject program = TriviaHandlers.programInfo(state, u); // a trivia host's; the app reads the key as an object
        if (program != null) o.add("programInfo", program);
        o.addProperty("isFreezed", u.frozen ? 1 : 0);
        o.addProperty("isVerified", u.verified ? 1 : 0); // the verified mark beside the name
        o.addProperty("isAdmin", state.staff.contains(u.userID) ? 1 : 0); // the operator's staff (AdminToolHandlers)
        JsonObject incentive = new JsonObject(); // the incentives (energy rank) are on once the operator set their levels
        incentive.addProperty("featureEnabled", state.incentiveConfig != null);
        o.add("incentiveInfo", incentive);
        o.add("shopInfo", ShopHandlers.shopInfo(state, u.userID));
        o.add("risingInfo", StreamerGrowthHandlers.risingInfo(state, u.userID));
        JsonObject league = LeagueHandlers.leagueOf(state, u.userID); // UserModel.leagueInfo: the profile's league badge
        if (league != null) o.add("leagueInfo", league);
        if (viewerID != null && !u.userID.equals(viewerID)) { // 1 noted, 2 never noted by the caller (the streamer's notes tool)
            o.addProperty("noteStatus", BroadcastHandlers.note(state, viewerID, u.userID) != null ? 1 : 2);
        }
        if (u.userID.equals(viewerID)) { // contact details only to the user themself
            o.addProperty("email", u.email);
            o.addProperty("countryCallingCode", u.countryCallingCode);
            o.addProperty("localPhoneNumber", u.localPhoneNumber);
            o.addProperty("phoneTwoDigitISO", u.phoneTwoDigitISO);
            o.addProperty("verifiedPhoneNumber", u.localPhoneNumber.isEmpty() ? "" : "+" + u.countryCallingCode + u.localPhoneNumber);
            o.addProperty("isOpenIDChangable", true); // ProfileHandlers.changeOpenId takes any free open ID while the quota lasts
            o.addProperty("openIDChangeQuota", u.openIDChangeQuota);
            o.addProperty("unreadTerm", u.unreadTerm); // the launcher's menu opens the terms screen while one is set
            o.addProperty("oauthProvider", 0); // every account here signed up by phone (UserModel.getIfOauthByPhone)
            AccountHandlers.addSettings(state, u, o);
            ReferralHandlers.addInfo(state, u, o);
            MissionHandlers.addInfo(state, u, o);
            BirthdayHandlers.add(state, u, o);
            TriviaHandlers.addInfo(u, o);
            if (state.profileDisplayInfo.containsKey(u.userID)) o.add("profileDisplayInfo", state.profileDisplayInfo.get(u.userID));
        }
        return o;
    }

    /** A user's room: the liveStreamID of the stream they are in, else of their latest; 0 before their first. */
    static int roomOf(State state, State.User u) {
        if (u.live != null) return u.live.liveStreamID;
        return state.lives.values().stream().filter(l -> l.userID.equals(u.userID)).mapToInt(l -> l.liveStreamID).max().orElse(0);
    }

    /** GET api/v1/users/{id}/level -> LevelProgress {level, levelCurrentExp, levelTargetExp}: the operator's level, no experience. */
    static BackendServer.Resp level(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = new JsonObject();
        o.addProperty("level", r.state.users.get(r.groups[0]).level);
        o.addProperty("levelCurrentExp", 0);
        o.addProperty("levelTargetExp", 0);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/users/{id}/followRequests?cursor=&count= -> FollowRequest {cursor, requests}: the user's own, oldest first. */
    static BackendServer.Resp followRequests(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!me.userID.equals(r.groups[0])) return BackendServer.Resp.error(403, 403, "only the user's own requests");
        JsonArray a = new JsonArray();
        for (String id : me.followRequests.keySet()) {
            if (a.size() < r.qInt("count", 100)) a.add(userJson(r.state, r.state.users.get(id), me.userID));
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", "");
        o.add("requests", a);
        return BackendServer.Resp.ok(o);
    }

    /** Gateway sendFollowRequest {targetUserID} (a follow of a private user): the request waits for the user's answer. */
    static BackendServer.Resp sendFollowRequest(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User target = r.state.users.get(r.str("targetUserID"));
        if (target == null) return BackendServer.Resp.error(404, 404, "no such user");
        if (target == me) return BackendServer.Resp.error(400, 400, "cannot follow yourself");
        target.followRequests.putIfAbsent(me.userID, System.currentTimeMillis() / 1000);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** POST api/v1/follow/users/{requester}/followRequests/accept|reject: the caller answers; accepted, the requester follows. */
    static BackendServer.Resp answerFollowRequest(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User requester = r.state.users.get(r.groups[0]);
        if (requester == null || me.followRequests.remove(requester.userID) == null) {
            return BackendServer.Resp.error(404, 404, "no such follow request");
        }
        if (r.groups[1].equals("accept")) {
            if (me.followers.add(requester.userID)) NotificationHandlers.add(r.state, me, "follow", requester, "");
            requester.followees.add(me.userID);
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** DELETE api/v1/follow/users/{target}/followRequests: the caller's waiting request to the target goes. */
    static BackendServer.Resp cancelFollowRequest(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User target = r.state.users.get(r.groups[0]);
        if (target == null || target.followRequests.remove(me.userID) == null) {
            return BackendServer.Resp.error(404, 404, "no such follow request");
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/users/{id}/info and GET api/v1/users/{id}. */
    static BackendServer.Resp profile(BackendServer.Req r) {
        State.User u = r.state.users.get(r.groups[0]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        return BackendServer.Resp.ok(userJson(r.state, u, r.userID));
    }

    /** GET api/v1/user/room/{roomID} (a profile opened by its room) -> the UserModel of that stream's streamer. */
    static BackendServer.Resp byRoom(BackendServer.Req r) {
        State.Live l = r.groups[0].matches("[0-9]+") ? r.state.lives.get(Integer.parseInt(r.groups[0])) : null;
        if (l == null) return BackendServer.Resp.error(404, 404, "no such room");
        return BackendServer.Resp.ok(userJson(r.state, r.state.users.get(l.userID), r.userID));
    }

    /** PATCH api/v1/users/{id}: {"updater": {...}} (ApiManager.updateUserRegion) or the fields themselves. */
    static BackendServer.Resp update(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!me.userID.equals(r.groups[0])) return BackendServer.Resp.error(403, 403, "only your own profile");
        JsonObject fields = r.body.has("updater") && r.body.get("updater").isJsonObject()
                ? r.body.getAsJsonObject("updater") : r.body;
        if (!BirthdayHandlers.keep(r.state, me, fields)) return BackendServer.Resp.error(400, 400, "birthday is yyyy/MM/dd");
        apply(me, fields);
        AccountHandlers.keepSettings(r.state, me, fields);
        return BackendServer.Resp.ok(userJson(r.state, me, me.userID));
    }

    /** Gateway updateUserInfo: the fields of the signed-in user. */
    static BackendServer.Resp updateSelf(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        apply(me, r.body);
        AccountHandlers.keepSettings(r.state, me, r.body);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return BackendServer.Resp.ok(o);
    }

    private static void apply(State.User u, JsonObject f) {
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) continue;
            String v = e.getValue().getAsString();
            switch (e.getKey()) {
                case "name" -> u.name = v;
                case "displayName" -> u.displayName = v;
                case "picture" -> u.picture = v;
                case "bio" -> u.bio = v;
                case "gender" -> u.gender = v;
                case "website" -> u.website = v;
                case "region" -> u.region = v;
                case "email" -> u.email = v;
                default -> { } // other fields are not kept by this stand-in
            }
        }
    }

    /** GET api/v1/user/infos?users[]=<openID>... -> list of UserModel. */
    static BackendServer.Resp infosByOpenId(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (String openID : r.query.getOrDefault("users[]", List.of())) {
            String id = r.state.userIdByOpenId.get(openID.toLowerCase());
            if (id != null) a.add(userJson(r.state, r.state.users.get(id), r.userID));
        }
        return BackendServer.Resp.ok(a);
    }

    static BackendServer.Resp followers(BackendServer.Req r) {
        return page(r, "followers", true);
    }

    static BackendServer.Resp followees(BackendServer.Req r) {
        return page(r, "followees", false);
    }

    /**
     * Followers / Followees models: {cursor, followers|followees}; the cursor is the next offset, "" at the end; with a
     * clanID (the clan invite screen's follower tab) each user's clanStatus in that clan.
     */
    private static BackendServer.Resp page(BackendServer.Req r, String key, boolean followers) {
        State.User u = r.state.users.get(r.groups[0]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        List<String> ids = new ArrayList<>(followers ? u.followers : u.followees);
        int from = Math.max(0, parseInt(r.q("cursor", "0")));
        int count = r.qInt("count", 20);
        JsonArray a = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) {
            State.User f = r.state.users.get(ids.get(i));
            JsonObject user = userJson(r.state, f, r.userID);
            if (!r.q("clanID", "").isEmpty()) user.addProperty("clanStatus", ClanHandlers.status(r.state, r.q("clanID", ""), f));
            a.add(user);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < ids.size() ? String.valueOf(from + count) : "");
        o.add(key, a);
        return BackendServer.Resp.ok(o);
    }

    private static int parseInt(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }

    /** FollowAPI.follow -> FollowResultModel {status: 1 = FOLLOWING}. */
    static BackendServer.Resp follow(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User target = r.state.users.get(r.groups[0]);
        if (target == null) return BackendServer.Resp.error(404, 404, "no such user");
        if (target == me) return BackendServer.Resp.error(400, 400, "cannot follow yourself");
        if (target.followers.add(me.userID)) NotificationHandlers.add(r.state, target, "follow", me, "");
        me.followees.add(target.userID);
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/follow {targetUserIDs} (FollowAPI.followUsers, ApiClient.followUsers) -> {successfulUserIDs,
     * failedUserIDs}: the caller follows each; unknown users and the caller fail.
     */
    static BackendServer.Resp followMany(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray ok = new JsonArray(), failed = new JsonArray();
        if (r.body.has("targetUserIDs")) {
            for (JsonElement e : r.body.getAsJsonArray("targetUserIDs")) {
                State.User target = r.state.users.get(e.getAsString());
                if (target == null || target == me) { failed.add(e); continue; }
                if (target.followers.add(me.userID)) NotificationHandlers.add(r.state, target, "follow", me, "");
                me.followees.add(target.userID);
                ok.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("successfulUserIDs", ok);
        o.add("failedUserIDs", failed);
        return BackendServer.Resp.ok(o);
    }

    static BackendServer.Resp unfollow(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User target = r.state.users.get(r.groups[0]);
        if (target == null) return BackendServer.Resp.error(404, 404, "no such user");
        target.followers.remove(me.userID);
        me.followees.remove(target.userID);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * FollowAPI.getFollowStatus {relateUserIDs} and ApiService.getFollowStatus (getFollowStatusV2) {targetUserIDs}:
     * whether user {id} follows each (FollowStatusModel / FollowStatus list).
     */
    static BackendServer.Resp followStatus(BackendServer.Req r) {
        State.User u = r.state.users.get(r.groups[0]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        Set<String> followees = u.followees;
        JsonArray a = new JsonArray();
        String ids = r.body.has("targetUserIDs") ? "targetUserIDs" : "relateUserIDs";
        if (r.body.has(ids) && r.body.get(ids).isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray(ids)) {
                JsonObject s = new JsonObject();
                s.addProperty("userID", e.getAsString());
                s.addProperty("status", followees.contains(e.getAsString()) ? 1 : 0);
                s.addProperty("newLiveNotif", u.liveNotif.contains(e.getAsString()) ? 1 : 0);
                a.add(s);
            }
        }
        return BackendServer.Resp.ok(a);
    }

    /**
     * GET api/v1/notifSetting/newLive?count=&cursor= (ApiClient.getFollowNotificationLists) ->
     * CursorNotifiSettings {cursor, notifSettings: [{userID, notif 1|0, userInfo}]} over the caller's followees.
     */
    static BackendServer.Resp liveNotifSettings(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<String> ids = new ArrayList<>(me.followees);
        int from = Math.max(0, parseInt(r.q("cursor", "0")));
        int count = r.qInt("count", 20);
        JsonArray a = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("userID", ids.get(i));
            s.addProperty("notif", me.liveNotif.contains(ids.get(i)) ? 1 : 0);
            s.add("userInfo", userJson(r.state, r.state.users.get(ids.get(i)), me.userID));
            a.add(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < ids.size() ? String.valueOf(from + count) : "");
        o.add("notifSettings", a);
        return BackendServer.Resp.ok(o);
    }

    /** PUT api/v1/notifSetting/newLive {notifSettings: [{userID, notif}]}: turns each on (1) or off. */
    static BackendServer.Resp setLiveNotif(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        for (JsonElement e : r.body.getAsJsonArray("notifSettings")) {
            String id = e.getAsJsonObject().get("userID").getAsString();
            if (!r.state.users.containsKey(id)) return BackendServer.Resp.error(404, 404, "no such user");
            if (e.getAsJsonObject().get("notif").getAsInt() == 1) me.liveNotif.add(id); else me.liveNotif.remove(id);
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** POST admin/profileDisplayInfo {userID, myRevenue, myPrize, myContractApplication, myDailyPoker} (1: shown to the user). */
    static BackendServer.Resp adminDisplayInfo(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.str("userID"))) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = r.body.deepCopy();
        o.remove("userID");
        r.state.profileDisplayInfo.put(r.str("userID"), o);
        return BackendServer.Resp.ok(o);
    }

    /** PUT admin/users/{id}/level {level}: the operator sets a user's level (UserModel.level). */
    static BackendServer.Resp adminLevel(BackendServer.Req r) {
        State.User u = r.state.users.get(r.groups[0]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        u.level = r.body.get("level").getAsInt();
        return BackendServer.Resp.ok(r.body);
    }

    /** PUT admin/users/{id}/openIDChangeQuota {openIDChangeQuota}: the operator sets how often the user may change their open ID. */
    static BackendServer.Resp adminOpenIdQuota(BackendServer.Req r) {
        State.User u = r.state.users.get(r.groups[0]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        u.openIDChangeQuota = r.body.get("openIDChangeQuota").getAsInt();
        return BackendServer.Resp.ok(r.body);
    }

    /** PUT admin/users/{id}/unreadTerm {unreadTerm}: the operator publishes new terms the user has yet to agree to. */
    static BackendServer.Resp adminUnreadTerm(BackendServer.Req r) {
        State.User u = r.state.users.get(r.groups[0]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        u.unreadTerm = r.body.get("unreadTerm").getAsString();
        return BackendServer.Resp.ok(r.body);
    }

    /** POST api/v1/user/term/{version} (ApiClient.postTermVersion): the caller agrees to that version; it is no longer unread. */
    static BackendServer.Resp agreeTerm(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (me.unreadTerm.equals(r.groups[0])) me.unreadTerm = "";
        return BackendServer.Resp.ok(null);
    }

    /** POST api/v1/legacy/getSelfInfo (ApiManager.getSelfInfo): the caller's own profile in the {"data": "..."} envelope. */
    static BackendServer.Resp selfInfo(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        return BackendServer.Resp.envelope(userJson(r.state, me, me.userID));
    }
}
