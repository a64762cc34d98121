// Stand-in of the app's backend (not the app, not the real service): polls in a live stream
// (CreateVoteDialogFragment -> ApiManager.createVote, LiveVoteView -> ApiClient.postPollVote, a paid poll's ApiManager.voteGift). Answers PollInfoModel;
// the room hears a new poll as {"type":75 (PubnubType.NEW_POLL), "pollInfo"} and each vote as {"type":40 (POLL), "pollInfo"}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PollHandlers {

    private PollHandlers() {}

    /** POST api/v1/polls {options: [{description}], title, notifId (the live stream), price, ttl (s), type}: the streamer's poll. */
    static BackendServer.Resp create(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l;
        try { l = r.state.lives.get(Integer.parseInt(r.str("notifId"))); } catch (NumberFormatException e) { l = null; }
        if (l == null || l.ended) return BackendServer.Resp.error(400, 37, "no live stream for the poll");
        if (!l.userID.equals(me.userID)) return BackendServer.Resp.error(403, 403, "only the streamer makes a poll");
        JsonArray options = r.body.has("options") ? r.body.getAsJsonArray("options") : new JsonArray();
        if (r.str("title").isEmpty() || options.size() < 2) return BackendServer.Resp.error(400, 400, "a poll needs a title and two options");
        State.Poll p = new State.Poll();
        p.pollID = "poll" + (r.state.polls.size() + 1);
        p.creatorID = me.userID;
        p.liveStreamID = l.liveStreamID;
        p.title = r.str("title");
        p.price = r.body.has("price") ? r.body.get("price").getAsInt() : 0;
        p.type = r.body.has("type") ? r.body.get("type").getAsInt() : 0;
        p.startTime = (int) (System.currentTimeMillis() / 1000);
        int ttl = r.body.has("ttl") ? r.body.get("ttl").getAsInt() : 0;
        p.ttl = ttl;
        p.endTime = ttl > 0 ? p.startTime + ttl : 0;
        for (JsonElement o : options) p.options.add(o.getAsJsonObject().get("description").getAsString());
        p.counts = new int[p.options.size()];
        r.state.polls.put(p.pollID, p);
        r.state.publish(State.liveChannel(l), message(75, p), me.userID);
        return BackendServer.Resp.ok(pollInfo(p));
    }

    /** POST api/v1/polls/{pollID}/vote {index, count}: a viewer's free vote, once a poll (else 39001). */
    static BackendServer.Resp vote(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Poll p = r.state.polls.get(r.groups[0]);
        if (p == null) return BackendServer.Resp.error(404, 404, "no such poll");
        int index = r.body.has("index") ? r.body.get("index").getAsInt() : -1;
        if (index < 0 || index >= p.counts.length) return BackendServer.Resp.error(400, 400, "no such option");
        State.Live l = r.state.lives.get(p.liveStreamID);
        if (ended(p, l)) return BackendServer.Resp.error(400, 39001, "the poll has ended");
        if (p.price != 0) return BackendServer.Resp.error(400, 39001, "a paid poll is voted with its gift");
        if (!p.voters.add(me.userID)) return BackendServer.Resp.error(400, 39001, "already voted");
        p.counts[index]++;
        r.state.publish(State.liveChannel(l), message(40, p), me.userID);
        return BackendServer.Resp.ok(pollInfo(p));
    }

    /**
     * POST api/v1/lives/{id}/voteGift {srcID, srcType, giftID, groupCallID, withLuckyDraw} (LiveVoteView.vote ->
     * ApiManager.voteGift): a viewer's vote on a paid poll of the stream, sent as its option's gift (the option's giftID,
     * its optionID); the poll's price moves from the viewer to the streamer (not enough: errorCode 16), each vote counts
     * -> {giftIDs: [giftID]}.
     */
    static BackendServer.Resp voteGift(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        String giftID = r.str("giftID");
        int dash = giftID.lastIndexOf('-');
        State.Poll p = dash < 0 ? null : r.state.polls.get(giftID.substring(0, dash));
        int index;
        try { index = dash < 0 ? -1 : Integer.parseInt(giftID.substring(dash + 1)); } catch (NumberFormatException e) { index = -1; }
        if (p == null || p.price == 0 || l == null || p.liveStreamID != l.liveStreamID || index < 0 || index >= p.counts.length)
            return BackendServer.Resp.error(404, 404, "no such paid poll option");
        if (ended(p, l)) return BackendServer.Resp.error(400, 39001, "the poll has ended");
        if (me.point < p.price) return BackendServer.Resp.error(400, 16, "not enough points");
        me.point -= p.price;
        r.state.users.get(l.userID).point += p.price;
        p.counts[index]++;
        r.state.publish(State.liveChannel(l), message(40, p), me.userID);
        JsonObject o = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(giftID);
        o.add("giftIDs", ids);
        return BackendServer.Resp.ok(o);
    }

    private static boolean ended(State.Poll p, State.Live l) {
        return l == null || l.ended || p.endTime > 0 && System.currentTimeMillis() / 1000 > p.endTime;
    }

    private static JsonObject message(int type, State.Poll p) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("pollInfo", pollInfo(p));
        return o;
    }

    /** PollInfoModel: pollID, creatorID, srcID, title, price, type, ttl, startTime, endTime, isEnded, isDeleted, options. */
    static JsonObject pollInfo(State.Poll p) {
        JsonObject o = new JsonObject();
        o.addProperty("pollID", p.pollID);
        o.addProperty("creatorID", p.creatorID);
        o.addProperty("srcID", String.valueOf(p.liveStreamID));
        o.addProperty("title", p.title);
        o.addProperty("price", p.price);
        o.addProperty("type", p.type);
        o.addProperty("ttl", p.ttl);
        o.addProperty("startTime", p.startTime);
        o.addProperty("endTime", p.endTime);
        o.addProperty("isEnded", p.endTime > 0 && System.currentTimeMillis() / 1000 > p.endTime ? 1 : 0);
        o.addProperty("isDeleted", 0);
        JsonArray options = new JsonArray();
        for (int i = 0; i < p.options.size(); i++) {
            JsonObject option = new JsonObject();
            option.addProperty("index", i);
            option.addProperty("optionID", p.pollID + "-" + i);
            if (p.price != 0) option.addProperty("giftID", p.pollID + "-" + i); // a paid vote is sent as this gift
            option.addProperty("description", p.options.get(i));
            option.addProperty("count", p.counts[i]);
            options.add(option);
        }
        o.add("options", options);
        return o;
    }
}
