// Stand-in of the app's backend (not the app, not the real service): the gift box's lucky bags (job 28). The operator
// makes catalogue gifts lucky bags of a live stream (admin/lives/{id}/luckybags); that stream's gift box then has a
// lucky bag tab (GiftHandlers.giftBox), the bags' info is read from gift/luckybag, and a bag sent in the stream
// (lives/{id}/gift, GiftHandlers.give) draws one of its gifts by the operator's probabilities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class LuckyBagHandlers {

    private LuckyBagHandlers() {}

    /**
     * POST admin/lives/{id}/luckybags {giftID (a catalogue gift), description, giftLists [{giftID, probability, jackpot}],
     * levelUps [{originGiftID, newLevelUpGiftID}]}: the gift becomes a lucky bag of that stream.
     */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (!r.state.gifts.containsKey(r.str("giftID")) || !r.body.has("giftLists")) return BackendServer.Resp.error(400, 400, "a lucky bag needs a catalogue giftID and giftLists");
        r.body.addProperty("liveStreamID", l.liveStreamID);
        r.state.luckyBags.put(r.str("giftID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** The catalogue gifts that are lucky bags of stream liveStreamID. */
    static JsonArray giftsOf(State state, int liveStreamID) {
        JsonArray a = new JsonArray();
        for (JsonObject b : state.luckyBags.values()) {
            JsonObject gift = state.gifts.get(b.get("giftID").getAsString());
            if (gift != null && b.get("liveStreamID").getAsInt() == liveStreamID) a.add(gift);
        }
        return a;
    }

    /** The lucky bag giftID of stream l, or null. */
    static JsonObject bag(State state, State.Live l, String giftID) {
        JsonObject b = state.luckyBags.get(giftID);
        return b != null && b.get("liveStreamID").getAsInt() == l.liveStreamID ? b : null;
    }

    /**
     * GET api/v1/gift/luckybag (ApiManager.getGiftLuckyBagInfo) -> GiftLuckyBagInfoModel {luckyBags [{giftID, description,
     * skunkCount (draws since the last jackpot), jackpot {timestamp, sender, receiver} (the last draw of a jackpot gift)}]}.
     */
    static BackendServer.Resp info(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject b : r.state.luckyBags.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("giftID", b.get("giftID").getAsString());
            o.addProperty("description", b.has("description") ? b.get("description").getAsString() : "");
            o.addProperty("skunkCount", b.has("skunkCount") ? b.get("skunkCount").getAsInt() : 0);
            if (b.has("jackpot")) o.add("jackpot", b.get("jackpot"));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("luckyBags", a);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/gift/luckybag/levelup/collection?srcID=&srcType= (LuckyBagApiService) -> {luckyBags [{giftID, levelUps
     * [{originGiftID, newLevelUpGiftID, cumulativeNumber (the caller's sends of originGiftID in stream srcID)}]}]}.
     */
    static BackendServer.Resp levelUpCollection(BackendServer.Req r) {
        int live = r.qInt("srcID", 0);
        JsonArray a = new JsonArray();
        for (JsonObject b : r.state.luckyBags.values()) {
            if (b.get("liveStreamID").getAsInt() != live || !b.has("levelUps")) continue;
            JsonArray levelUps = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("levelUps")) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                int count = 0;
                for (State.GiftSent s : r.state.giftsSent) {
                    if (s.liveStreamID() == live && s.fromUserID().equals(r.userID) && s.giftID().equals(u.get("originGiftID").getAsString())) count++;
                }
                u.addProperty("cumulativeNumber", count);
                levelUps.add(u);
            }
            JsonObject o = new JsonObject();
            o.addProperty("giftID", b.get("giftID").getAsString());
            o.add("levelUps", levelUps);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("luckyBags", a);
        return BackendServer.Resp.ok(o);
    }

    /**
     * me, who sent bag to streamer, draws one of its gifts by their probabilities; a jackpot gift becomes the bag's
     * jackpot, any other counts a skunk. Answers giftMetas [{targetGiftID, luckyBag {drawedGiftID, forceDisplay}}].
     */
    static JsonArray draw(State state, JsonObject bag, State.User me, State.User streamer) {
        JsonArray gifts = bag.getAsJsonArray("giftLists");
        JsonObject prize = GachaHandlers.pick(gifts);
        if (prize.has("jackpot") && prize.get("jackpot").getAsBoolean()) {
            JsonObject jackpot = new JsonObject();
            jackpot.addProperty("timestamp", System.currentTimeMillis() / 1000);
            jackpot.add("sender", CommentHandlers.displayUser(me));
            jackpot.add("receiver", CommentHandlers.displayUser(streamer));
            bag.add("jackpot", jackpot);
            bag.addProperty("skunkCount", 0);
        } else {
            bag.addProperty("skunkCount", (bag.has("skunkCount") ? bag.get("skunkCount").getAsInt() : 0) + 1);
        }
        String id = prize.get("giftID").getAsString();
        JsonObject luckyBag = new JsonObject();
        luckyBag.addProperty("drawedGiftID", id);
        luckyBag.addProperty("forceDisplay", false);
        JsonObject meta = new JsonObject();
        meta.addProperty("targetGiftID", id);
        meta.add("luckyBag", luckyBag);
        JsonArray metas = new JsonArray();
        metas.add(meta);
        return metas;
    }
}
