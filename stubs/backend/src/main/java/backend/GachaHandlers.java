// Stand-in of the app's backend (not the app, not the real service): gacha boxes and their lucky bags (GachaEventApi,
// job 28). The operator sets a box on a live stream (admin/lives/{id}/boxgacha); the stream then carries it
// (LiveModel.boxGachaInfo), the sheet reads it (boxgacha/boxes/{id}, .../gifts), and a lucky bag sent with the box's
// id (lives/{id}/gift, GiftHandlers.give) draws one of its gifts by the operator's probabilities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class GachaHandlers {

    private GachaHandlers() {}

    /** One box: the operator's JSON, its stream and level, the gifts drawn (giftID -> count, also by userID/giftID), free bag cooldowns (userID -> ms). */
    static final class Box {
        final JsonObject config;
        final int liveStreamID;
        int level = 1;
        final Map<String, Integer> received = new HashMap<>();
        final Map<String, Integer> userSent = new HashMap<>();
        final Map<String, Long> freeBagUntil = new HashMap<>();

        Box(JsonObject config, int liveStreamID) { this.config = config; this.liveStreamID = liveStreamID; }
    }

    /**
     * POST admin/lives/{id}/boxgacha {boxID, name (I18TokenModel), stickerImageURL, endTime (s), levelUpCountDownTimeSec,
     * freeLuckyBagCoolDownTimeSec, bannerURL, bannerImageURL, prizeGift, missions [{id, name, picture, required}],
     * freeLuckyBagGift, luckyBagGiftList (three bags): {id, name, point, picture, giftLists [{id, name, point, picture, probability}]}}.
     */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        r.state.gachaBoxes.put(r.str("boxID"), new Box(r.body, l.liveStreamID));
        return BackendServer.Resp.ok(LiveHandlers.liveJson(r.state, l, null));
    }

    /** LiveModel.boxGachaInfo (StreamerBoxGachaModel) of the box running in stream l, as viewerID sees it; null if none. */
    static JsonObject info(State state, State.Live l, String viewerID) {
        for (Map.Entry<String, Box> e : state.gachaBoxes.entrySet()) {
            Box b = e.getValue();
            if (b.liveStreamID != l.liveStreamID) continue;
            JsonObject o = new JsonObject();
            o.addProperty("boxID", e.getKey());
            for (String k : new String[]{"name", "stickerImageURL", "endTime", "levelUpCountDownTimeSec", "freeLuckyBagCoolDownTimeSec"})
                if (b.config.has(k)) o.add(k, b.config.get(k));
            o.addProperty("startTime", l.beginTime);
            o.addProperty("isFreeLuckyBagCoolDownCompleted", b.freeBagUntil.getOrDefault(viewerID, 0L) <= System.currentTimeMillis());
            o.addProperty("boxLevel", b.level);
            o.addProperty("completionRate", completion(b));
            return o;
        }
        return null;
    }

    /** Share of the missions' required gifts received (each counted up to its required number). */
    private static float completion(Box b) {
        int got = 0, need = 0;
        for (JsonElement m : missions(b)) {
            int required = m.getAsJsonObject().get("required").getAsInt();
            need += required;
            got += Math.min(required, b.received.getOrDefault(m.getAsJsonObject().get("id").getAsString(), 0));
        }
        return need == 0 ? 0f : (float) got / need;
    }

    private static JsonArray missions(Box b) {
        return b.config.has("missions") ? b.config.getAsJsonArray("missions") : new JsonArray();
    }

    /** GET api/v1/boxgacha/boxes/{boxId} -> GachaSheetModel {bannerURL, bannerImageURL, prizeGift, missions (with received, userSent)}. */
    static BackendServer.Resp sheet(BackendServer.Req r) {
        Box b = r.state.gachaBoxes.get(r.groups[0]);
        if (b == null) return BackendServer.Resp.error(404, 404, "no such box");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bannerURL", "bannerImageURL", "prizeGift"}) if (b.config.has(k)) o.add(k, b.config.get(k));
        JsonArray missions = new JsonArray();
        for (JsonElement e : missions(b)) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String id = m.get("id").getAsString();
            m.addProperty("received", b.received.getOrDefault(id, 0));
            m.addProperty("userSent", b.userSent.getOrDefault(r.userID + "/" + id, 0));
            missions.add(m);
        }
        o.add("missions", missions);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/boxgacha/boxes/{boxId}/gifts?lang= -> BoxGachaGiftsRemoteModel {prizeGift, freeLuckyBagGift, luckyBagGiftList}. */
    static BackendServer.Resp gifts(BackendServer.Req r) {
        Box b = r.state.gachaBoxes.get(r.groups[0]);
        if (b == null) return BackendServer.Resp.error(404, 404, "no such box");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"prizeGift", "freeLuckyBagGift", "luckyBagGiftList"}) if (b.config.has(k)) o.add(k, b.config.get(k));
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/boxgacha/boxes/{boxId}/levelup: every mission complete -> the next level, missions start again; else 400. */
    static BackendServer.Resp levelUp(BackendServer.Req r) {
        Box b = r.state.gachaBoxes.get(r.groups[0]);
        if (b == null) return BackendServer.Resp.error(404, 404, "no such box");
        if (completion(b) < 1f) return BackendServer.Resp.error(400, 400, "missions not complete");
        b.level++;
        b.received.clear();
        b.userSent.clear();
        return BackendServer.Resp.ok(null);
    }

    /** POST api/v1/boxgacha/boxes/{boxId}/freeluckybag/cooldown/complete: the caller's free bag cooldown over -> ok; else 400. */
    static BackendServer.Resp cooldownComplete(BackendServer.Req r) {
        Box b = r.state.gachaBoxes.get(r.groups[0]);
        if (b == null) return BackendServer.Resp.error(404, 404, "no such box");
        if (b.freeBagUntil.getOrDefault(r.userID, 0L) > System.currentTimeMillis()) return BackendServer.Resp.error(400, 400, "cooldown running");
        return BackendServer.Resp.ok(null);
    }

    /** The lucky bag giftID of box boxID in stream l (the free bag or a paid one), or null. */
    static JsonObject bag(State state, String boxID, State.Live l, String giftID) {
        Box b = state.gachaBoxes.get(boxID);
        if (b == null || b.liveStreamID != l.liveStreamID) return null;
        JsonArray bags = new JsonArray();
        if (b.config.has("freeLuckyBagGift")) bags.add(b.config.get("freeLuckyBagGift"));
        if (b.config.has("luckyBagGiftList")) bags.addAll(b.config.getAsJsonArray("luckyBagGiftList"));
        for (JsonElement e : bags) if (e.getAsJsonObject().get("id").getAsString().equals(giftID)) return e.getAsJsonObject();
        return null;
    }

    /** Whether me's free bag of box boxID is still cooling down. */
    static boolean coolingDown(State state, String boxID, State.User me, String giftID) {
        Box b = state.gachaBoxes.get(boxID);
        return isFree(b, giftID) && b.freeBagUntil.getOrDefault(me.userID, 0L) > System.currentTimeMillis();
    }

    private static boolean isFree(Box b, String giftID) {
        return b.config.has("freeLuckyBagGift") && b.config.getAsJsonObject("freeLuckyBagGift").get("id").getAsString().equals(giftID);
    }

    /** One of the gifts [{probability, ...}], drawn by their probabilities (the last one if they sum to nothing). */
    static JsonObject pick(JsonArray gifts) {
        int total = 0;
        for (JsonElement g : gifts) total += g.getAsJsonObject().get("probability").getAsInt();
        int pick = ThreadLocalRandom.current().nextInt(Math.max(total, 1));
        JsonObject prize = gifts.get(gifts.size() - 1).getAsJsonObject();
        for (JsonElement g : gifts) {
            pick -= g.getAsJsonObject().get("probability").getAsInt();
            if (pick < 0) { prize = g.getAsJsonObject(); break; }
        }
        return prize;
    }

    /** me draws one gift of the bag by its probabilities; counted for the missions; answers giftMetas [{targetGiftID, targetGiftPoint, boxGacha {point}}]. */
    static JsonArray draw(State state, String boxID, State.User me, JsonObject bag) {
        Box b = state.gachaBoxes.get(boxID);
        JsonArray gifts = bag.getAsJsonArray("giftLists");
        JsonObject prize = pick(gifts);
        String id = prize.get("id").getAsString();
        b.received.merge(id, 1, Integer::sum);
        b.userSent.merge(me.userID + "/" + id, 1, Integer::sum);
        if (isFree(b, bag.get("id").getAsString()))
            b.freeBagUntil.put(me.userID, System.currentTimeMillis() + 1000 * b.config.get("freeLuckyBagCoolDownTimeSec").getAsLong());
        JsonObject meta = new JsonObject();
        meta.addProperty("targetGiftID", id);
        meta.addProperty("targetGiftPoint", prize.get("point").getAsInt());
        JsonObject boxGacha = new JsonObject();
        boxGacha.addProperty("point", prize.get("point").getAsInt());
        meta.add("boxGacha", boxGacha);
        JsonArray metas = new JsonArray();
        metas.add(meta);
        return metas;
    }
}
