// Stand-in of the app's backend (not the app, not the real service): a streamer's own event (StreamerEventPresenterImpl):
// the streamer creates it with its gifts and goals (event/customEvent), ends (status 2) or cancels (3) it, and
// viewers read the streamer's latest event and its gifts (event/customEventV2, .../gifts, a stream's customEvent) as
// StreamerEventModel; its leaderboards (table "{userID}:customEvent:{eventID}") sum the event's gifts sent to the streamer
// while it ran. A league's owner runs the league's event the same way (leagues/{id}/customEvent, the league's info).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class StreamerEventHandlers {

    private StreamerEventHandlers() {}

    /**
     * POST api/v1/event/customEvent {eventName, description, endTime, giftIDs, goalPoints, dailyGoalPoints,
     * maxLeaderboardCount} (ApiClient.sendStreamerEvent): the caller's new event, status 1 (running); POST
     * api/v1/leagues/{leagueID}/customEvent (sendLeagueCustomEvent): the league's, by its owner.
     */
    static BackendServer.Resp create(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (r.groups.length > 0 && !r.groups[0].equals(me.userID)) return BackendServer.Resp.error(403, 403, "not the league's owner");
        if (r.str("eventName").isEmpty() || !r.body.has("endTime") || !r.body.has("giftIDs")) {
            return BackendServer.Resp.error(400, 400, "an event needs eventName, endTime and giftIDs");
        }
        JsonObject e = new JsonObject();
        e.addProperty("eventID", String.valueOf(++r.state.lastStreamerEvent));
        e.addProperty("userID", me.userID);
        e.addProperty("eventName", r.str("eventName"));
        e.addProperty("description", r.str("description"));
        e.addProperty("goalPoints", r.body.has("goalPoints") ? r.body.get("goalPoints").getAsLong() : 0);
        e.addProperty("dailyGoalPoints", r.body.has("dailyGoalPoints") ? r.body.get("dailyGoalPoints").getAsLong() : 0);
        e.addProperty("status", 1);
        e.addProperty("startTime", System.currentTimeMillis() / 1000);
        e.addProperty("endTime", r.body.get("endTime").getAsLong());
        e.add("giftIDs", r.body.get("giftIDs"));
        if (r.groups.length > 0) e.addProperty("leagueID", r.groups[0]);
        r.state.streamerEvents.add(e);
        return BackendServer.Resp.ok(model(r.state, e));
    }

    /**
     * PATCH api/v1/event/customEvent/{eventID} or api/v1/leagues/{leagueID}/customEvent/{eventID} {status 2 = end, 3 =
     * cancel} (ApiClient.updateStreamerEvent, updateLeagueCustomEvent): the caller's own event.
     */
    static BackendServer.Resp update(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        for (JsonObject e : r.state.streamerEvents) {
            if (!e.get("eventID").getAsString().equals(r.groups[r.groups.length - 1])) continue;
            if (!e.get("userID").getAsString().equals(me.userID)) return BackendServer.Resp.error(403, 403, "not the caller's event");
            e.addProperty("status", r.body.get("status").getAsInt());
            e.addProperty("realEndTime", System.currentTimeMillis() / 1000);
            return BackendServer.Resp.ok(model(r.state, e));
        }
        return BackendServer.Resp.error(404, 404, "no such event");
    }

    /** GET api/v1/event/customEventV2?userID= (ApiClient.getStreamerEvent) -> that streamer's latest event; none -> 404. */
    static BackendServer.Resp latest(BackendServer.Req r) {
        JsonObject e = latest(r.state, r.q("userID", ""));
        return e == null ? BackendServer.Resp.error(404, 404, "no event") : BackendServer.Resp.ok(model(r.state, e));
    }

    /** GET api/v1/event/customEventV2/gifts?userID= -> CustomEventGifts {gifts}: the catalogue gifts of that streamer's latest event. */
    static BackendServer.Resp gifts(BackendServer.Req r) {
        JsonObject e = latest(r.state, r.q("userID", ""));
        JsonObject o = new JsonObject();
        o.add("gifts", e == null ? new JsonArray() : model(r.state, e).get("gifts"));
        return BackendServer.Resp.ok(o);
    }

    /** LiveModel.customEvent of the streamer's streams: their latest event unless cancelled (status 3); null if none. */
    static JsonObject ofStreamer(State state, String userID) {
        JsonObject e = latest(state, userID);
        return e == null || e.get("status").getAsInt() == 3 ? null : model(state, e);
    }

    /** Whether the gift counts on the board "{userID}:customEvent:{eventID}": one of that event's gifts, sent to its streamer while it ran. */
    static boolean counts(State state, String table, State.GiftSent g) {
        String[] t = table.split(":customEvent:", 2);
        for (JsonObject e : state.streamerEvents) {
            if (!e.get("eventID").getAsString().equals(t[1]) || !e.get("userID").getAsString().equals(t[0])) continue;
            long end = e.has("realEndTime") ? e.get("realEndTime").getAsLong() : Long.MAX_VALUE;
            return g.toUserID().equals(t[0]) && g.time() >= e.get("startTime").getAsLong() && g.time() <= end
                    && e.getAsJsonArray("giftIDs").contains(new JsonPrimitive(g.giftID()));
        }
        return false;
    }

    /** LeagueInfoModel.customEventInfo: available, with the league's latest event unless cancelled (status 3). */
    static JsonObject ofLeague(State state, String leagueID) {
        JsonObject o = new JsonObject();
        o.addProperty("isAvailable", true);
        JsonObject e = latest(state, leagueID, true);
        if (e != null && e.get("status").getAsInt() != 3) o.add("customEvent", model(state, e));
        return o;
    }

    private static JsonObject latest(State state, String userID) {
        return latest(state, userID, false);
    }

    /** The latest event of the streamer's own (league false) or of the league (true). */
    private static JsonObject latest(State state, String id, boolean league) {
        for (int i = state.streamerEvents.size() - 1; i >= 0; i--) {
            JsonObject e = state.streamerEvents.get(i);
            if (e.has("leagueID") == league && e.get(league ? "leagueID" : "userID").getAsString().equals(id)) return e;
        }
        return null;
    }

    /** StreamerEventModel: the event with its gifts (GiftModel, from the catalogue) in place of their IDs. */
    private static JsonObject model(State state, JsonObject e) {
        JsonObject o = e.deepCopy();
        o.remove("giftIDs");
        JsonArray gifts = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("giftIDs")) {
            JsonObject g = state.gifts.get(id.getAsString());
            if (g != null) gifts.add(g);
        }
        o.add("gifts", gifts);
        return o;
    }
}
