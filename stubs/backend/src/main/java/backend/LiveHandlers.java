// Stand-in of the app's backend (not the app, not the real service): live streams (create, end,
// enter, quit, viewer keep-alive, info, the viewers list, reactions (shares counted); model/LiveModel and RtmpCreateModel field
// names), the HOME "hot" list
// (api/v1/cells -> CursorTabModel) built from the streams live now, a stream's dashboard, and billing, which is never paid.
// Viewer-count changes and the end of a stream go to the stream's PubNub channel (PubSubHandlers).
// There is no media server behind the RTMP address handed out.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LiveHandlers {

    private LiveHandlers() {}

    static JsonObject liveJson(State state, State.Live l, String viewerID) {
        JsonObject o = new JsonObject();
        o.addProperty("liveStreamID", l.liveStreamID);
        o.addProperty("streamID", l.streamID);
        o.addProperty("userID", l.userID);
        State.User streamer = state.users.get(l.userID);
        if (streamer != null) o.add("userInfo", UserHandlers.userJson(state, streamer, viewerID));
        o.addProperty("caption", l.caption);
        // LiveModel.LiveEntryABTestType: what a list cell titles the stream with - 2 its caption, 1 the streamer's openID
        o.addProperty("entryTitleType", l.caption == null || l.caption.isEmpty() ? 1 : 2);
        o.addProperty("topic", l.topic);
        o.addProperty("hashtag", String.join(" ", l.hashtags));
        o.addProperty("thumbnail", l.thumbnail);
        o.addProperty("coverPhoto", l.thumbnail);
        o.addProperty("region", l.region);
        o.addProperty("beginTime", l.beginTime);
        o.addProperty("endTime", l.endTime);
        o.addProperty("duration", (l.ended ? l.endTime : System.currentTimeMillis() / 1000) - l.beginTime);
        o.addProperty("viewerCount", l.viewersAll.size());
        o.addProperty("liveViewerCount", l.viewersNow.size());
        o.addProperty("maxLiveViewerCount", l.maxLiveViewerCount);
        o.addProperty("streamType", "rtmp");
        o.addProperty("status", l.ended ? 0 : 1);
        o.addProperty("mute", l.mute); // the streamer's microphone off (StreamerToolHandlers.mute)
        o.addProperty("audioOnly", state.audioOnlyLives.contains(l.liveStreamID) ? 1 : 0);
        o.addProperty("canSendGift", 1); // every stream here takes gifts (LiveInteractionFragment.pressGiftButton)
        JsonObject commentInfo = new JsonObject(); // CommentInfoModel: no length check on comments (the comment bar reads it)
        commentInfo.addProperty("isCheckInputLength", false);
        commentInfo.addProperty("maxInputLength", 0);
        o.add("commentInfo", commentInfo);
        o.addProperty("receivedLikeCount", state.liveLikes.getOrDefault(l.liveStreamID, 0L)); // (StreamerToolHandlers.like)
        o.addProperty("shareCount", state.liveShares.getOrDefault(l.liveStreamID, 0)); // (react)
        o.addProperty("achievementValue", points(state, l)); // its score: the points of the gifts it received
        if (state.liveDevices.containsKey(l.liveStreamID)) o.addProperty("device", state.liveDevices.get(l.liveStreamID)); // the operator's (ConcertHandlers)
        if (state.liveGames.containsKey(l.liveStreamID)) o.add("gameInfoMsg", state.liveGames.get(l.liveStreamID)); // the game played (ConcertHandlers)
        o.add("boxGachaInfo", GachaHandlers.info(state, l, viewerID)); // a gacha box the operator set on it
        o.add("triviaGame", TriviaHandlers.liveModel(state, l)); // a trivia game the operator set on it
        o.add("customEvent", StreamerEventHandlers.ofStreamer(state, l.userID)); // the streamer's event (the room's sticker)
        o.add("eventList", EventHandlers.ofStreamer(state, l.userID)); // the operator's events naming the streamer (the room's event sticker)
        UnlockHandlers.premiumContent(state, l, viewerID, o); // a locked stream's price and this viewer's unlock
        if (viewerID != null && !viewerID.equals(l.userID)) o.add("pmInfo", pmInfo(state, l, viewerID));
        JsonObject videoChat = new JsonObject(); // LiveModel.videoChatInfo: the streamer's video chat, open at its price or not
        videoChat.addProperty("isEnable", state.videoChatPrices.containsKey(l.liveStreamID));
        videoChat.addProperty("point", state.videoChatPrices.getOrDefault(l.liveStreamID, 0L));
        o.add("videoChatInfo", videoChat);
        if (l.rtmpURL != null) { // PullUrlsInfo: the stream's address, which the viewer's player plays (CDN provider 0, DEFAULT)
            JsonObject url = new JsonObject();
            url.addProperty("provider", 0);
            url.addProperty("url", l.rtmpURL);
            JsonObject pull = new JsonObject();
            pull.add("rtmpURLs", new JsonArray());
            pull.getAsJsonArray("rtmpURLs").add(url);
            o.add("pullURLsInfo", pull);
        }
        return o;
    }

    /**
     * PrivateMessageViewerInfoModel of a viewer (the room's gift send adds to its totalPoint): enable whether the streamer
     * takes private messages, the points the viewer gave the streamer, the config's pmHours, pmStatus as the chat's window
     * (ChatHandlers): 1 (NORMAL) once the points reach the stream's threshold, 2 (EXPIRED) once its hours have passed,
     * else 0 (NONE, also where the streamer takes none).
     */
    private static JsonObject pmInfo(State state, State.Live l, String viewerID) {
        JsonObject pm = new JsonObject();
        pm.addProperty("enable", l.privateMsgEnable);
        pm.addProperty("pmThreshold", l.privateMsgThreshold);
        pm.addProperty("pmHours", ChatHandlers.pmHours(state));
        pm.addProperty("totalPoint", ChatHandlers.given(state, viewerID, l.userID));
        pm.addProperty("pmStatus", l.privateMsgEnable ? ChatHandlers.status(ChatHandlers.windowLeft(state, viewerID, l)) : 0);
        return pm;
    }

    /**
     * GET api/v1/cells?tab=&cursor=&count= (ApiManager.fetchHomeTabDatas). Tab "hot": every stream live
     * now, most current viewers first, as STREAM cells (type 0); "event" (and eventID, an event page's Live streams) the
     * streams live now of the users that the operator's event lists (its qualifiedUserIDs); "archive" and "clip" a user's
     * (their handlers). Other tabs have no content here.
     */
    static BackendServer.Resp cells(BackendServer.Req r) {
        if ("archive".equals(r.q("tab", ""))) return ArchiveManagementHandlers.list(r); // a streamer's archives
        if ("clip".equals(r.q("tab", ""))) return ClipWatchHandlers.list(r); // a user's clips
        List<State.Live> live = new ArrayList<>();
        if ("hot".equals(r.q("tab", ""))) {
            for (State.Live l : r.state.lives.values()) if (!l.ended) live.add(l);
            live.sort(Comparator.comparingInt((State.Live l) -> -l.viewersNow.size())
                    .thenComparingLong(l -> -l.beginTime));
        }
        if ("event".equals(r.q("tab", ""))) {
            for (State.Live l : r.state.lives.values()) if (!l.ended && EventHandlers.lists(r.state, r.q("eventID", ""), l.userID)) live.add(l);
        }
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        JsonArray cells = new JsonArray();
        for (int i = from; i < live.size() && i < from + count; i++) {
            JsonObject cell = new JsonObject();
            cell.addProperty("type", 0);
            cell.add("stream", liveJson(r.state, live.get(i), r.userID));
            cells.add(cell);
        }
        JsonObject o = new JsonObject();
        o.add("cells", cells);
        o.add("subtabs", new JsonArray()); // no sub-tabs here (the app reads the list)
        o.addProperty("cursor", from + count < live.size() ? String.valueOf(from + count) : "");
        return BackendServer.Resp.ok(o);
    }

    /** The chat fields that both creates (POST api/v1/lives, api/v1/rtmp) keep: private messages and follower-only comments. */
    static void chatSettings(State.Live l, JsonObject body) {
        l.privateMsgEnable = body.has("privateMsgEnable") && body.get("privateMsgEnable").getAsBoolean();
        l.privateMsgThreshold = body.has("privateMsgThreshold") ? body.get("privateMsgThreshold").getAsInt() : 0;
        if (body.has("followerOnlyCommentMode") && body.get("followerOnlyCommentMode").getAsBoolean()) {
            l.followerOnlyCommentMins = body.has("followerOnlyCommentMins") ? body.get("followerOnlyCommentMins").getAsInt() : 0;
        }
    }

    /**
     * POST api/v1/lives with the RTMPCreateConfigModel fields (caption, topic, hashtag, thumbnail, follower-only comments) ->
     * RtmpCreateModel. A stream the user still has open is ended first.
     */
    static BackendServer.Resp create(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (me.live != null) r.state.endLive(me.live);
        State.Live l = r.state.createLive(me);
        l.caption = r.str("caption");
        l.topic = r.str("topic");
        l.thumbnail = r.str("thumbnail");
        chatSettings(l, r.body);
        if (r.body.has("hashtag") && r.body.get("hashtag").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("hashtag")) l.hashtags.add(e.getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("liveStreamID", String.valueOf(l.liveStreamID));
        o.addProperty("streamID", l.streamID);
        o.addProperty("rtmpProvider", "");
        o.addProperty("rtmpURL", l.rtmpURL = BroadcastHandlers.rtmpUrl(r, l));
        o.addProperty("publicIP", "");
        o.addProperty("thumbnail", l.thumbnail);
        o.addProperty("messageProvider", 0);
        return BackendServer.Resp.ok(o);
    }

    /**
     * DELETE api/v1/lives/{id} (ApiManager.deleteLiveStream): the streamer ends it; answers the LiveModel with the
     * stream's summary (StreamerGrowthStats, LiveBroadcastEndFragment): its new followers and the points of the gifts
     * it received, which are also its achievement score (the LiveModel's achievementValue); -1, the app's "absent", for
     * the rising star and the ranks, which are not kept here.
     */
    static BackendServer.Resp end(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (!l.userID.equals(me.userID)) return BackendServer.Resp.error(403, 403, "not your live stream");
        r.state.endLive(l);
        JsonObject o = liveJson(r.state, l, me.userID), stats = new JsonObject();
        int newFollowers = 0;
        for (String f : me.followers) if (!l.followersAtStart.contains(f)) newFollowers++;
        stats.addProperty("newFollower", newFollowers);
        stats.add("receivedPoints", o.get("achievementValue")); // liveJson's points(), the gifts it received
        stats.addProperty("dailyTaskCompletedCount", 0);
        for (String absent : new String[] {"risingStarLevel", "risingStarProgress", "snackRank", "receivedSnackValue", "topHourlyRank"}) {
            stats.addProperty(absent, -1);
        }
        o.add("streamerGrowthStats", stats);
        return BackendServer.Resp.ok(o);
    }

    static long points(State state, State.Live l) {
        long points = 0;
        for (State.GiftSent g : state.giftsSent) if (g.liveStreamID() == l.liveStreamID) points += g.point();
        return points;
    }

    static BackendServer.Resp info(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        return BackendServer.Resp.ok(liveJson(r.state, l, r.userID));
    }

    /**
     * Gateway getSuggestedLiveStreams {region, beforeTime, count} (ApiManager.getHotLiveStreams) -> [LiveModel]: the streams
     * on air in the region (all regions when empty or GLOBAL) begun before beforeTime (s; 0 = now), most viewers first.
     */
    static BackendServer.Resp suggested(BackendServer.Req r) {
        String region = r.str("region");
        long before = r.body.has("beforeTime") && r.body.get("beforeTime").getAsLong() > 0 ? r.body.get("beforeTime").getAsLong() : Long.MAX_VALUE;
        java.util.List<State.Live> on = new java.util.ArrayList<>();
        for (State.Live l : r.state.lives.values()) {
            if (!l.ended && l.beginTime < before && (region.isEmpty() || "GLOBAL".equals(region) || region.equals(l.region))) on.add(l);
        }
        on.sort((a, b) -> Integer.compare(b.viewersNow.size(), a.viewersNow.size()));
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        JsonArray a = new JsonArray();
        for (int i = 0; i < on.size() && i < count; i++) a.add(liveJson(r.state, on.get(i), r.userID));
        return BackendServer.Resp.ok(a);
    }

    /** Gateway getLiveStreamInfo {liveStreamID} (ApiManager.getLiveStream) -> LiveStreamModel: the same as GET lives/{id}. */
    static BackendServer.Resp legacyInfo(BackendServer.Req r) {
        r.groups = new String[] {r.str("liveStreamID")};
        return info(r);
    }

    /**
     * GET api/v1/lives/{id}/streamerDashboard (the room's dashboard poll) -> StreamerDashboard: no labor reward or avatar
     * event runs here (laborRewardInfo and weekupInfo not available, avatarStreamer without ranks); thisWeekPoint is the
     * points the streamer received in gifts since this week's Monday (UTC).
     */
    static BackendServer.Resp streamerDashboard(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        long monday = java.time.LocalDate.now(java.time.ZoneOffset.UTC).with(java.time.DayOfWeek.MONDAY)
                .atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
        long week = 0;
        for (State.GiftSent g : r.state.giftsSent) if (g.toUserID().equals(l.userID) && g.time() >= monday) week += g.point();
        JsonObject labor = new JsonObject();
        labor.addProperty("currentRank", 0);
        labor.addProperty("currentValue", 0);
        labor.addProperty("earnedAchievementValue", 0);
        labor.add("ranks", new JsonArray());
        labor.addProperty("supportPremium", false);
        labor.addProperty("available", false);
        JsonObject weekup = new JsonObject();
        weekup.addProperty("available", false);
        weekup.addProperty("thisWeekPoint", week);
        JsonObject avatar = new JsonObject();
        avatar.add("scoreRank", new JsonArray());
        avatar.addProperty("cursor", "");
        JsonObject o = new JsonObject();
        o.add("laborRewardInfo", labor);
        o.add("weekupInfo", weekup);
        o.add("avatarStreamer", avatar);
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/lives/{id}/reacts {liveStreamID, type} (ApiManager.reactToLiveStream): a viewer's reaction. Type 2
     * (a like) and 3 (a follow) come from the room's like and follow; the others are the share sheet's platform ids
     * (SharePlatformHelper.getPlatformId), each one share of the stream (its shareCount).
     */
    static BackendServer.Resp react(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        int type = r.body.has("type") ? r.body.get("type").getAsInt() : -1;
        if (type != 2 && type != 3) r.state.liveShares.merge(l.liveStreamID, 1, Integer::sum);
        return BackendServer.Resp.noContent();
    }

    /**
     * POST api/v1/pokes {srcID (the stream), userID, isPokeBack, type} (ApiClient.pokeUser, the streamer's card's poke):
     * the room hears it as {"type":47 (POKE_ALL), "pokeInfo"} with the poked user as receiver, whom alone the room shows it
     * (LiveInteractionFragment.receivedPoke) -> PokeModel (no animation of its own).
     */
    static BackendServer.Resp poke(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l;
        try { l = r.state.lives.get(Integer.parseInt(r.str("srcID"))); } catch (NumberFormatException e) { l = null; }
        State.User to = r.state.users.get(r.str("userID"));
        if (l == null || l.ended || to == null) return BackendServer.Resp.error(404, 404, "no such live stream or user");
        JsonObject info = new JsonObject();
        info.add("sender", CommentHandlers.displayUser(me));
        info.add("receiver", CommentHandlers.displayUser(to));
        info.addProperty("isPokeBack", r.body.has("isPokeBack") && r.body.get("isPokeBack").getAsBoolean());
        info.add("pokeExtInfo", new JsonObject());
        JsonObject o = new JsonObject();
        o.addProperty("type", 47);
        o.add("pokeInfo", info);
        r.state.publish(State.liveChannel(l), o, me.userID);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** The viewer: the signed-in user, else the guest-uuid / deviceID the app sends. */
    private static String viewer(BackendServer.Req r) {
        if (r.userID != null) return r.userID;
        String guest = r.header("guest-uuid");
        return guest != null && !guest.isEmpty() ? "guest:" + guest : "device:" + r.header("deviceID");
    }

    /** POST api/v1/lives/{id}/enter (ApiManager.enterLiveStream). Error 37 = stream already ended. */
    static BackendServer.Resp enter(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (l.ended) return BackendServer.Resp.error(400, 37, "live stream already ended");
        join(r.state, l, viewer(r));
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("message", "ok");
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.addProperty("colorCode", "");
        o.addProperty("numberOfChunks", 0);
        o.addProperty("streamerID", l.userID);
        o.addProperty("streamerRegion", l.region.isEmpty() ? "none" : l.region);
        o.addProperty("messageProvider", 0); // room messages by PubNub (PubSubHandlers), channel media17.<id>
        o.addProperty("followerOnlyCommentMins", l.followerOnlyCommentMins); // as going live set it; -1: off
        o.add("barrageInfos", BarrageHandlers.list(r.state)); // the barrage kinds on offer (the comment bar's styles)
        TriviaHandlers.enter(r.state, l, viewer(r), o);
        JsonObject monster = MonsterHandlers.ofLive(r.state, l.liveStreamID, r.user()); // the stream's monster boss
        if (monster != null) o.add("monsterInfo", monster);
        return BackendServer.Resp.ok(o);
    }

    /** The viewer (not the streamer) is counted now and in the total; a change goes to the room. */
    private static void join(State state, State.Live l, String viewer) {
        if (viewer.equals(l.userID)) return;
        boolean added = l.viewersNow.add(viewer);
        l.watchingSince.putIfAbsent(viewer, System.currentTimeMillis());
        l.viewersAll.add(viewer);
        l.maxLiveViewerCount = Math.max(l.maxLiveViewerCount, l.viewersNow.size());
        if (added) publishViewerCount(state, l);
    }

    /**
     * POST api/v1/lives/{id}/viewers/alive (ApiManager.sendViewerKeepalive): the viewer is still
     * watching (counted again if a quit came before). Answers KeepAliveModel: streamID, duration (s),
     * the viewer's point balance, messageProvider / globalMessageProvider 0 (PubNub). Ended -> 400 37.
     */
    static BackendServer.Resp keepAlive(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (l.ended) return BackendServer.Resp.error(400, 37, "live stream already ended");
        join(r.state, l, viewer(r));
        State.User me = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("streamID", l.streamID);
        o.addProperty("duration", System.currentTimeMillis() / 1000 - l.beginTime);
        o.addProperty("point", me == null ? 0 : me.point);
        o.addProperty("messageProvider", 0);
        o.addProperty("globalMessageProvider", 0);
        JsonObject incentive = new JsonObject(); // KeepAliveModel.incentiveInfo: on once the operator set the levels, as on profiles
        incentive.addProperty("featureEnabled", r.state.incentiveConfig != null);
        o.add("incentiveInfo", incentive);
        for (State.Poll p : r.state.polls.values()) { // the stream's newest poll (KeepAliveModel.poll)
            if (p.liveStreamID == l.liveStreamID) o.add("poll", PollHandlers.pollInfo(p));
        }
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/lives/{id}/viewer/rockviewers, .../streamer/rockviewers, .../rock/viewers?count= (0: up to 100)
     * (LiveRoomRockAPI, ApiService) -> [RockAreaUser]: the signed-in viewers there now, most points sent
     * in this stream first, each {type 0 = LIVE_VIEWER, displayUser, userAttr {sentPoint, followStatus
     * 1 followed / 2 not / 0 the caller}}. Guests are counted but not listed.
     */
    /**
     * GET api/v1/lives/{id}/rockArea/tabs (LiveRoomRockAPI) -> RockViewerTabTypes {rockAreaTabs}: the tab this stand-in's
     * rock viewer list fills, ALL (index 0); newbie and super fan lists are not kept apart here.
     */
    static BackendServer.Resp rockTabs(BackendServer.Req r) {
        if (!r.state.lives.containsKey(Integer.parseInt(r.groups[0]))) return BackendServer.Resp.error(404, 404, "no such live stream");
        JsonArray tabs = new JsonArray();
        tabs.add(0);
        JsonObject o = new JsonObject();
        o.add("rockAreaTabs", tabs);
        return BackendServer.Resp.ok(o);
    }

    static BackendServer.Resp rockViewers(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        return BackendServer.Resp.ok(rockRows(r, l));
    }

    /** The rows of rockViewers for one live stream (also the group call's viewer list). */
    static JsonArray rockRows(BackendServer.Req r, State.Live l) {
        Map<String, Long> sent = new HashMap<>();
        for (State.GiftSent g : r.state.giftsSent) if (g.liveStreamID() == l.liveStreamID) sent.merge(g.fromUserID(), g.point(), Long::sum);
        List<State.User> viewers = new ArrayList<>();
        for (String id : l.viewersNow) if (r.state.users.containsKey(id)) viewers.add(r.state.users.get(id));
        viewers.sort(Comparator.comparingLong(u -> -sent.getOrDefault(u.userID, 0L)));
        JsonArray a = new JsonArray();
        int count = r.qInt("count", 0) > 0 ? r.qInt("count", 0) : 100; // 0 (the app's unset rock area limit): no limit asked
        for (State.User u : viewers.subList(0, Math.min(viewers.size(), count))) {
            JsonObject attr = new JsonObject();
            attr.addProperty("sentPoint", sent.getOrDefault(u.userID, 0L));
            attr.addProperty("followStatus", u.userID.equals(r.userID) ? 0 : u.followers.contains(r.userID) ? 1 : 2);
            JsonObject o = new JsonObject();
            o.addProperty("type", 0);
            o.add("displayUser", CommentHandlers.displayUser(u));
            o.add("userAttr", attr);
            JsonObject anonymous = new JsonObject(); // the rock area reads each row's (no one watches invisibly here)
            anonymous.addProperty("isInvisible", false);
            o.add("anonymousInfo", anonymous);
            a.add(o);
        }
        return a;
    }

    /** POST api/v1/lives/{id}/quit (ApiService.quitRoom). */
    static BackendServer.Resp quit(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        r.state.stopWatching(l, viewer(r));
        if (l.viewersNow.remove(viewer(r))) publishViewerCount(r.state, l);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** The room's viewer count on its channel: PubnubType.LIVE (38) with liveinfo type LIVEVIEWERCOUNT (1). */
    private static void publishViewerCount(State state, State.Live l) {
        JsonObject info = new JsonObject();
        info.addProperty("type", 1);
        info.addProperty("liveViewerCount", l.viewersNow.size());
        JsonObject o = new JsonObject();
        o.addProperty("type", 38);
        o.add("liveinfo", info);
        state.publish(State.liveChannel(l), o, "backend");
    }

    /** api/v1/pay...: no purchase is ever verified or paid by this stand-in. */
    static BackendServer.Resp unpaid(BackendServer.Req r) {
        return BackendServer.Resp.error(402, 402, "unpaid: this stand-in verifies no purchase");
    }
}
