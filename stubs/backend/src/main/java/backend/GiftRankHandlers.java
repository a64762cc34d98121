// Stand-in of the app's backend (not the app, not the real service): a streamer's gift ranking (the gateway's
// getLiveStreamGiftLeaderboard {targetUserID (empty: the stream's streamer), liveStreamID (0: every stream), offset, count}): who sent the
// streamer the most gift points, highest first, with the caller's own sum and the total.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiftRankHandlers {

    private GiftRankHandlers() {}

    static BackendServer.Resp streamRank(BackendServer.Req r) {
        String target = r.str("targetUserID");
        int live = r.body.has("liveStreamID") ? r.body.get("liveStreamID").getAsInt() : 0;
        Map<String, Long> bySender = new LinkedHashMap<>();
        long total = 0;
        for (State.GiftSent s : r.state.giftsSent) {
            if (!target.isEmpty() && !s.toUserID().equals(target) || live != 0 && s.liveStreamID() != live) continue; // (none: the stream's)
            bySender.merge(s.fromUserID(), s.point(), Long::sum);
            total += s.point();
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(bySender.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int from = r.body.has("offset") ? r.body.get("offset").getAsInt() : 0;
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        JsonArray rank = new JsonArray();
        for (int i = from; i < Math.min(ranked.size(), from + count); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("point", ranked.get(i).getValue());
            o.add("userInfo", UserHandlers.userJson(r.state, r.state.users.get(ranked.get(i).getKey()), r.userID));
            rank.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("myPoint", r.userID == null ? 0 : bySender.getOrDefault(r.userID, 0L));
        o.addProperty("totalPoint", total);
        o.add("rank", rank);
        return BackendServer.Resp.ok(o);
    }
}
