// Stand-in of the app's backend (not the app, not the real service): the gift catalogue, the CDN's copy of
// the gifts' animation packages (admin/giftFiles, giftFiles/{name}), sending a gift in a live stream, and points. The catalogue is empty until the operator adds gifts (admin/gifts);
// points are never bought here (api/v1/pay... is unpaid), only granted by the operator (admin/points).
// A gift moves its points from the sender to the streamer and is published on the room channel as
// LiveRoomMessageInteractor reads it: {"type":13 (PubnubType.NEW_GIFT), "giftMsg": GiftMsgPubnub}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class GiftHandlers {

    private GiftHandlers() {}

    /** GET api/v1/gifts (LiveRoomGiftAPI.getGifts, GiftLogic.syncGifts) -> LiveRoomGiftsModel {lastUpdate, gifts}. */
    static BackendServer.Resp catalogue(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("lastUpdate", r.state.giftsLastUpdate);
        o.add("gifts", giftList(r.state));
        return BackendServer.Resp.ok(o);
    }

    private static JsonArray giftList(State state) {
        JsonArray gifts = new JsonArray();
        for (JsonObject g : state.gifts.values()) gifts.add(g);
        return gifts;
    }

    /** LiveGiftModelsTab.Gifts: one tab of the gift box (id, name, type 0 = NORMAL, 2 = LUCKY_BAG, 20 = RED_ENVELOPE, gifts). */
    private static JsonObject tab(String id, String name, int type, JsonArray gifts) {
        JsonObject tab = new JsonObject();
        tab.addProperty("id", id);
        tab.addProperty("name", name);
        tab.addProperty("type", type);
        tab.add("gifts", gifts);
        return tab;
    }

    /** The whole catalogue as one tab, named Gifts, or no tab while it is empty. */
    private static JsonArray tabList(State state) {
        JsonArray tabs = new JsonArray();
        if (!state.gifts.isEmpty()) tabs.add(tab("all", "Gifts", 0, giftList(state)));
        return tabs;
    }

    /** GET api/v1/lives/{id}/giftTabs (LiveRoomGiftAPI.getGiftTabs) -> LiveRoomGiftTabsModel {giftLastUpdate, tabs}, the stream's lucky bags a tab of their own, the red envelope kinds one (type 20, listed by api/v1/redenvelopes), a caller's bag one (type 10, listed by api/v1/baggage), the goods one while limited goods (feature 28) are on and on sale (type 15, listed by api/v1/gift/goods), the treasure one while the operator lists slots (type 3 SLOT, listed by api/v1/gift/slots). */
    static BackendServer.Resp tabs(BackendServer.Req r) {
        if (!r.state.lives.containsKey(Integer.parseInt(r.groups[0]))) return BackendServer.Resp.error(404, 404, "no such live stream");
        JsonArray tabs = tabList(r.state), bags = LuckyBagHandlers.giftsOf(r.state, Integer.parseInt(r.groups[0]));
        if (bags.size() > 0) tabs.add(tab("luckybag", "Lucky bags", 2, bags));
        if (!r.state.redEnvelopeKinds.isEmpty()) tabs.add(tab("redenvelope", "Red envelopes", 20, new JsonArray()));
        if (r.user() != null && r.state.baggage.containsKey(r.user().userID)) tabs.add(tab("baggage", "Bag", 10, new JsonArray()));
        JsonArray slotGifts = new JsonArray();
        for (com.google.gson.JsonElement slot : marked(r.state, "giftSlots")) slotGifts.add(r.state.gifts.get(slot.getAsJsonObject().get("giftID").getAsString()));
        if (slotGifts.size() > 0) tabs.add(tab("slot", "Treasure", 3, slotGifts));
        if (r.state.features != null && r.state.features.has("28") && r.state.features.get("28").getAsInt() == 1 && !r.state.goods.isEmpty())
            tabs.add(tab("goods", "Goods", 15, new JsonArray()));
        return tabsOf(r, tabs);
    }

    /** The same for an archive: GET api/v1/archives/{id}/giftTabs (ArchiveGiftApi.getGiftTabs). */
    static BackendServer.Resp archiveTabs(BackendServer.Req r) {
        if (!r.state.archives.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such archive");
        return tabsOf(r, tabList(r.state));
    }

    private static BackendServer.Resp tabsOf(BackendServer.Req r, JsonArray tabs) {
        JsonObject o = new JsonObject();
        o.addProperty("giftLastUpdate", r.state.giftsLastUpdate);
        o.add("tabs", tabs);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/gift?srcType=&srcID= (ApiClient.getGiftsByStreamID, GiftRepository.syncGiftsByStreamID) -> LiveGiftModelsTab {tabs}. */
    static BackendServer.Resp giftBox(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("tabs", tabList(r.state));
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/gifts/quota (LiveRoomGiftAPI.getLimitGifts) -> LimitGiftApiResult {gifts: [LimitGiftModel]}: the
     * catalogue gifts the operator gave a "quota" (and a "personalQuota", else the same), with what is left of it
     * after the gifts sent, by everyone and by the caller.
     */
    static BackendServer.Resp quota(BackendServer.Req r) {
        JsonArray gifts = new JsonArray();
        for (JsonObject g : r.state.gifts.values()) {
            if (!g.has("quota")) continue;
            String id = g.get("giftID").getAsString();
            int quota = g.get("quota").getAsInt(), personal = g.has("personalQuota") ? g.get("personalQuota").getAsInt() : quota;
            JsonObject o = new JsonObject();
            o.addProperty("giftID", id);
            o.addProperty("quota", quota);
            o.addProperty("quotaRemain", Math.max(0, quota - sentCount(r.state, id, null)));
            o.addProperty("personalQuotaRemain", Math.max(0, personal - sentCount(r.state, id, r.userID)));
            gifts.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("gifts", gifts);
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST admin/gameGifts {giftID, endTime, jackpotAmount, gameRules} and admin/ipGifts {giftID, ipEndTime}: the
     * operator marks a catalogue gift as a game gift or an IP gift (replacing that gift's entry); admin/giftSlots lists a slot (slots()).
     */
    static BackendServer.Resp adminMark(BackendServer.Req r) {
        if (!r.state.gifts.containsKey(r.str("giftID"))) return BackendServer.Resp.error(404, 404, "no such gift");
        r.state.markedGifts.computeIfAbsent(r.groups[0], k -> new java.util.LinkedHashMap<>()).put(r.str("giftID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    private static JsonArray marked(State state, String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject g : state.markedGifts.getOrDefault(kind, java.util.Map.of()).values()) {
            if (state.gifts.containsKey(g.get("giftID").getAsString())) a.add(g);
        }
        return a;
    }

    /**
     * GET api/v1/gift/slots (ApiManager.getTreasureInfo) -> GiftSlotInfoModel {slots}: the slots the operator listed
     * (POST admin/giftSlots {giftID, amount, countDownAmount, lock, jackpot {amount, timeMs, winner}}).
     */
    static BackendServer.Resp slots(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("slots", marked(r.state, "giftSlots"));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/gift/game (GameGiftPageViewModel) -> GameGiftModel {game}; GET api/v1/gifts/ipGifts (archive player) -> {ipGifts}. */
    static BackendServer.Resp gameGifts(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("game", marked(r.state, "gameGifts"));
        return BackendServer.Resp.ok(o);
    }

    static BackendServer.Resp ipGifts(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("ipGifts", marked(r.state, "ipGifts"));
        return BackendServer.Resp.ok(o);
    }

    /** How many of a gift were sent, by anyone (fromUserID null) or by one user. */
    private static int sentCount(State state, String giftID, String fromUserID) {
        int n = 0;
        for (State.GiftSent g : state.giftsSent) {
            if (g.giftID().equals(giftID) && (fromUserID == null || g.fromUserID().equals(fromUserID))) n++;
        }
        return n;
    }

    /** GET api/v1/gift/recent (ApiClient.getRecentGifts) -> one tab: the catalogue gifts the caller sent, latest first. */
    static BackendServer.Resp recent(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Set<String> ids = new LinkedHashSet<>();
        for (int i = r.state.giftsSent.size() - 1; i >= 0; i--) {
            State.GiftSent g = r.state.giftsSent.get(i);
            if (g.fromUserID().equals(me.userID) && r.state.gifts.containsKey(g.giftID())) ids.add(g.giftID());
        }
        JsonArray gifts = new JsonArray();
        for (String id : ids) gifts.add(r.state.gifts.get(id));
        return BackendServer.Resp.ok(tab("recent", "", 0, gifts));
    }

    /**
     * GET api/v1/gift/giftbox?srcType=1&srcID={liveStreamID}&limit=&cursor= (ApiManager.getLiveStreamReceivedGifts, the
     * streamer leaderboard's gift tab) -> {cursor, giftBox: [{userInfo, giftInfo}]}: the stream's gifts, latest first.
     */
    static BackendServer.Resp giftBoxOfLive(BackendServer.Req r) {
        java.util.List<State.GiftSent> sent = new java.util.ArrayList<>();
        for (State.GiftSent g : r.state.giftsSent) if (String.valueOf(g.liveStreamID()).equals(r.q("srcID", ""))) sent.add(0, g);
        int from = Math.max(0, r.qInt("cursor", 0)), limit = r.qInt("limit", 10);
        JsonArray box = new JsonArray();
        for (int i = from; i < sent.size() && i < from + limit; i++) {
            JsonObject e = new JsonObject();
            e.add("userInfo", UserHandlers.userJson(r.state, r.state.users.get(sent.get(i).fromUserID()), r.userID));
            e.add("giftInfo", r.state.gifts.getOrDefault(sent.get(i).giftID(), new JsonObject()));
            box.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + limit < sent.size() ? String.valueOf(from + limit) : "");
        o.add("giftBox", box);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/gift/giftbox/unread?srcType=1&srcID={liveStreamID}&cursor=&limit= (ApiManager.getUnreadGiftV3, the room's
     * poll for gifts its channel missed) -> {cursor, gifts: [GiftMsgPubnub]}: the gifts sent in that stream that the caller
     * has not had from this route yet, oldest first, at most limit; cursor is "" once none are left.
     */
    static BackendServer.Resp unread(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String key = me.userID + "|" + r.q("srcID", "");
        long read = r.state.giftsRead.getOrDefault(key, 0L);
        JsonArray gifts = new JsonArray();
        boolean more = false;
        for (State.GiftSent g : r.state.giftsSent) {
            if (g.token() <= read || !String.valueOf(g.liveStreamID()).equals(r.q("srcID", ""))) continue;
            if (gifts.size() == r.qInt("limit", 100)) { more = true; break; }
            gifts.add(giftMessage(g, r.state.users.get(g.fromUserID()), r.state.users.get(g.toUserID())).get("giftMsg"));
            read = g.token();
        }
        r.state.giftsRead.put(key, read);
        JsonObject o = new JsonObject();
        o.addProperty("cursor", more ? String.valueOf(read) : "");
        o.add("gifts", gifts);
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST admin/gifts with a GiftModel JSON (giftID, name, point > 0, icon, ...): the operator adds or
     * replaces a catalogue gift. No app calls this. DELETE admin/gifts/{giftID} takes one out.
     */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        String id = r.str("giftID");
        if (id.isEmpty() || r.str("name").isEmpty() || !r.body.has("point") || r.body.get("point").getAsLong() <= 0) {
            return BackendServer.Resp.error(400, 400, "a gift needs giftID, name and point > 0");
        }
        r.state.gifts.put(id, r.body);
        r.state.giftsLastUpdate = System.currentTimeMillis() / 1000;
        return BackendServer.Resp.ok(r.body);
    }

    static BackendServer.Resp adminDelete(BackendServer.Req r) {
        if (r.state.gifts.remove(r.groups[0]) == null) return BackendServer.Resp.error(404, 404, "no such gift");
        r.state.giftsLastUpdate = System.currentTimeMillis() / 1000;
        return BackendServer.Resp.noContent();
    }

    /**
     * POST admin/giftFiles {name, base64}: the operator uploads a gift's animation package (a zip) to the CDN,
     * where a catalogue gift's zipPngURL names it (DownloadLogic fetches it and checks its zipPngMD5).
     */
    static BackendServer.Resp adminFile(BackendServer.Req r) {
        if (r.str("name").isEmpty()) return BackendServer.Resp.error(400, 400, "a file needs a name");
        r.state.giftFiles.put(r.str("name"), java.util.Base64.getDecoder().decode(r.str("base64")));
        return BackendServer.Resp.noContent();
    }

    /** GET giftFiles/{name} or {name}: the CDN's copy of an uploaded file. */
    static BackendServer.Resp file(BackendServer.Req r) {
        byte[] bytes = r.state.giftFiles.get(r.groups[0]);
        if (bytes == null) return BackendServer.Resp.error(404, 404, "no such file");
        BackendServer.Resp resp = new BackendServer.Resp(200, null);
        resp.file = bytes;
        return resp;
    }

    /**
     * POST admin/points {userID | openID, point}: the operator adds point (may be negative, the
     * balance stays >= 0) to a user's balance, e.g. for a test. No app calls this.
     */
    static BackendServer.Resp adminPoints(BackendServer.Req r) {
        State.User u = r.state.users.get(r.str("userID"));
        if (u == null) u = r.state.findForLogin(r.str("openID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        long add = r.body.get("point").getAsLong();
        if (add > 0) PointLogHandlers.gain(r.state, u, add, "grant", "operator grant");
        else u.point = Math.max(0, u.point + add);
        return BackendServer.Resp.ok(balance(u));
    }

    /** GET api/v1/money (ApiManager.getBalance) -> TransferBalanceModel {balances: [{currency 1 = points, amount}]}. */
    static BackendServer.Resp money(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        return BackendServer.Resp.ok(balance(me));
    }

    private static JsonObject balance(State.User u) {
        JsonObject b = new JsonObject();
        b.addProperty("currency", 1);
        b.addProperty("amount", u.point);
        JsonArray balances = new JsonArray();
        balances.add(b);
        JsonObject o = new JsonObject();
        o.add("balances", balances);
        return o;
    }

    /**
     * POST api/v1/lives/{id}/gift {giftID, srcID, srcType, withLuckyDraw, boxID, handDrawSticker}
     * (LiveRoomRemoteGiftDao, ApiManager.sendGift_v2): the caller gives a catalogue gift to the
     * streamer of a live stream. Not enough points -> 400 errorCode 16 (the app's "not_enough" code).
     * With a boxID the gift is a lucky bag of that gacha box (GachaHandlers), drawn; so is a lucky bag of the stream (LuckyBagHandlers; the message's extID the bag, its giftID the gift drawn). Answers LiveRoomGiftResponseModel
     * {giftIDs: [this gift's number], giftMetas: [] (a lucky bag: the gift drawn; a game gift: its game), totalPoint: the points the
     * sender has given the streamer (ChatHandlers.given), pmNotif: where this gift opened the sender's private messages with the streamer, in words}.
     */
    static BackendServer.Resp send(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (l.ended) return BackendServer.Resp.error(400, 37, "live stream already ended");
        return give(r, me, l, true);
    }

    /**
     * The caller gives the catalogue gift r.str("giftID") to the streamer of l (in the stream, published on its
     * channel, or to its archive, not published); answers LiveRoomGiftResponseModel.
     */
    static BackendServer.Resp give(BackendServer.Req r, State.User me, State.Live l, boolean publish) {
        if (l.userID.equals(me.userID)) return BackendServer.Resp.error(400, 400, "a streamer cannot send gifts to themself");
        String boxID = r.str("boxID"); // a gacha box's lucky bag (GachaHandlers)
        JsonObject gift = boxID.isEmpty() ? r.state.gifts.get(r.str("giftID")) : GachaHandlers.bag(r.state, boxID, l, r.str("giftID"));
        if (gift == null) return BackendServer.Resp.error(404, 404, "no such gift");
        if (!boxID.isEmpty() && GachaHandlers.coolingDown(r.state, boxID, me, r.str("giftID"))) return BackendServer.Resp.error(400, 400, "free lucky bag cooling down");
        long point = gift.get("point").getAsLong();
        if (me.point < point) return BackendServer.Resp.error(400, 16, "not enough points");
        State.User streamer = r.state.users.get(l.userID);
        long before = l.privateMsgEnable ? ChatHandlers.windowLeft(r.state, me.userID, l) : 0;
        me.point -= point;
        streamer.point += point;
        State.GiftSent sent = new State.GiftSent(r.state.giftsSent.size() + 1, me.userID, streamer.userID,
                r.str("giftID"), point, l.liveStreamID, System.currentTimeMillis() / 1000);
        r.state.giftsSent.add(sent);
        JsonObject luckyBag = LuckyBagHandlers.bag(r.state, l, r.str("giftID"));
        JsonArray metas = !boxID.isEmpty() ? GachaHandlers.draw(r.state, boxID, me, gift)
                : luckyBag != null ? LuckyBagHandlers.draw(r.state, luckyBag, me, streamer) : ArcadeHandlers.play(r.state, sent, me);
        JsonObject message = giftMessage(sent, me, streamer);
        if (metas.size() > 0 && boxID.isEmpty()) message.getAsJsonObject("giftMsg").add("giftMetas", metas);
        if (luckyBag != null) { // the room reads the bag as the message's extID and the gift drawn as its giftID
            message.getAsJsonObject("giftMsg").addProperty("extID", sent.giftID());
            message.getAsJsonObject("giftMsg").addProperty("giftID", metas.get(0).getAsJsonObject().get("targetGiftID").getAsString());
        }
        if (publish) r.state.publish(State.liveChannel(l), message, me.userID);

        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(sent.token()));
        JsonObject o = new JsonObject();
        o.add("giftIDs", ids);
        o.add("giftMetas", metas);
        o.addProperty("totalPoint", ChatHandlers.given(r.state, me.userID, streamer.userID));
        long left = l.privateMsgEnable ? ChatHandlers.windowLeft(r.state, me.userID, l) : 0;
        if (publish && before < 0 && left > 0) { // this gift opened the fan's private messages: the room syncs now and at their end
            o.addProperty("pmNotif", "You can now send " + streamer.openID + " private messages.");
            infoChanged(r.state, l);
            State state = r.state;
            LATER.schedule(() -> { synchronized (state) { infoChanged(state, l); } }, left, TimeUnit.SECONDS);
        }
        return BackendServer.Resp.ok(o);
    }

    /** Runs the private messages' end (infoChanged) when their window has passed. */
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread t = new Thread(task, "pm-window-end");
        t.setDaemon(true);
        return t;
    });

    /** The room's channel tells its viewers that the stream's info changed (PubnubType.LIVE_STREAM_INFO_CHANGE, 6): each fetches it again, with its pmInfo. */
    private static void infoChanged(State state, State.Live l) {
        if (l.ended) return;
        JsonObject o = new JsonObject();
        o.addProperty("type", 6);
        state.publish(State.liveChannel(l), o, "backend");
    }

    /** GiftMsgPubnub: displayUser, giftID, giftIDs, point, giftToken, giftMetas, receiver (GiftReceiver). */
    static JsonObject giftMessage(State.GiftSent sent, State.User from, State.User to) {
        JsonObject m = new JsonObject();
        m.add("displayUser", CommentHandlers.displayUser(from));
        m.addProperty("giftID", sent.giftID());
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(sent.token()));
        m.add("giftIDs", ids);
        m.addProperty("point", sent.point());
        m.addProperty("giftToken", sent.token());
        m.add("giftMetas", new JsonArray());
        JsonObject receiver = new JsonObject();
        receiver.addProperty("userID", to.userID);
        receiver.addProperty("openID", to.openID);
        receiver.addProperty("name", to.name);
        receiver.addProperty("displayName", to.displayName);
        receiver.addProperty("picture", to.picture);
        receiver.addProperty("region", to.region);
        m.add("receiver", receiver);
        JsonObject o = new JsonObject();
        o.addProperty("type", 13);
        o.add("giftMsg", m);
        return o;
    }

    /**
     * Gateway getReceivedGiftLog {beforeTime, count} (ApiManager.requestReceivedGifts) -> [{timestamp, userInfo, giftInfo}]:
     * the catalogue gifts the caller received before beforeTime (s; 0 = now), latest first.
     */
    static BackendServer.Resp receivedLog(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long before = r.body.has("beforeTime") && r.body.get("beforeTime").getAsLong() > 0 ? r.body.get("beforeTime").getAsLong() : Long.MAX_VALUE;
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        JsonArray a = new JsonArray();
        for (int i = r.state.giftsSent.size() - 1; i >= 0 && a.size() < count; i--) {
            State.GiftSent g = r.state.giftsSent.get(i);
            State.User from = r.state.users.get(g.fromUserID());
            if (!g.toUserID().equals(me.userID) || g.time() >= before || from == null || !r.state.gifts.containsKey(g.giftID())) continue;
            JsonObject e = new JsonObject();
            e.addProperty("timestamp", g.time());
            e.add("userInfo", UserHandlers.userJson(r.state, from, me.userID));
            e.add("giftInfo", r.state.gifts.get(g.giftID()));
            a.add(e);
        }
        return BackendServer.Resp.ok(a);
    }
}
