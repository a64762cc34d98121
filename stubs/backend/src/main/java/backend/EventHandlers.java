// Stand-in of the app's backend (not the app, not the real service): events and campaigns. The operator
// sets them up (admin/events, no app calls it); the app's event list (api/v1/event -> EventMaps) splits
// them by their end time into in progress and ended, each with the tags of its events. A clip joins the campaigns
// in progress by their tags' names as hashtags (api/v1/clipEvents). A stream carries the events in progress that name its
// streamer (eventList), whose first the room's event sticker asks after (lives/{id}/liveInfos/2).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventHandlers {

    private EventHandlers() {}

    /**
     * POST admin/events with an Event (ID, title, bannerURL, descriptionURL, type, tagIDs) plus startTime,
     * endTime (seconds) and tags [{ID, name}]: adds or replaces the event with that ID.
     */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (!r.body.has("ID") || r.str("title").isEmpty() || !r.body.has("endTime")) {
            return BackendServer.Resp.error(400, 400, "an event needs ID, title and endTime");
        }
        r.state.events.removeIf(e -> e.get("ID").getAsInt() == r.body.get("ID").getAsInt());
        r.state.events.add(r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /**
     * GET api/v1/event?status=0|1|2 (EventApiService.getEventList) -> EventMaps {events: {inProgress, hasEnded},
     * tagsInfo: {inProgress, hasEnded}}: status 1 only the events in progress, 2 only the ended ones, 0 both;
     * newest start first.
     */
    static BackendServer.Resp list(BackendServer.Req r) {
        String status = r.q("status", "0");
        long now = System.currentTimeMillis() / 1000;
        JsonArray going = new JsonArray(), ended = new JsonArray();
        Map<String, JsonObject> goingTags = new LinkedHashMap<>(), endedTags = new LinkedHashMap<>();
        for (int i = r.state.events.size() - 1; i >= 0; i--) {
            JsonObject e = r.state.events.get(i);
            if (e.has("startTime") && e.get("startTime").getAsLong() > now) continue; // not begun yet
            boolean over = e.get("endTime").getAsLong() <= now;
            JsonObject event = e.deepCopy();
            event.remove("tags");
            (over ? ended : going).add(event);
            if (e.has("tags")) {
                for (JsonElement t : e.getAsJsonArray("tags")) {
                    (over ? endedTags : goingTags).putIfAbsent(t.getAsJsonObject().get("ID").getAsString(), t.getAsJsonObject());
                }
            }
        }
        JsonObject events = new JsonObject();
        JsonObject tags = new JsonObject();
        if (!"2".equals(status)) events.add("inProgress", going);
        if (!"1".equals(status)) events.add("hasEnded", ended);
        JsonArray gt = new JsonArray(), et = new JsonArray();
        goingTags.values().forEach(gt::add);
        endedTags.values().forEach(et::add);
        tags.add("inProgress", gt);
        tags.add("hasEnded", et);
        JsonObject o = new JsonObject();
        o.add("events", events);
        o.add("tagsInfo", tags);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/event/info/{eventID} (EventApiService.getSingleEventType) -> SingleEvent {name, descriptionURL, type,
     * qualified}: the operator's event of that ID; type as the operator gave it ("SMALL" or none); qualified when the
     * operator listed the caller in its "qualifiedUserIDs".
     */
    static BackendServer.Resp info(BackendServer.Req r) {
        for (JsonObject e : r.state.events) {
            if (!e.get("ID").getAsString().equals(r.groups[0])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", e.get("title").getAsString());
            o.addProperty("descriptionURL", e.has("descriptionURL") ? e.get("descriptionURL").getAsString() : "");
            if (e.has("type") && e.get("type").getAsJsonPrimitive().isString()) o.add("type", e.get("type"));
            boolean qualified = false;
            if (r.userID != null && e.has("qualifiedUserIDs")) {
                for (JsonElement id : e.getAsJsonArray("qualifiedUserIDs")) qualified |= id.getAsString().equals(r.userID);
            }
            o.addProperty("qualified", qualified);
            return BackendServer.Resp.ok(o);
        }
        return BackendServer.Resp.error(404, 404, "no such event");
    }

    /** Whether the operator's event of this ID lists the user among its qualifiedUserIDs (those who take part). */
    static boolean lists(State state, String eventID, String userID) {
        for (JsonObject e : state.events) if (e.get("ID").getAsString().equals(eventID) && lists(e, userID)) return true;
        return false;
    }

    private static boolean lists(JsonObject e, String userID) {
        return e.has("qualifiedUserIDs") && e.getAsJsonArray("qualifiedUserIDs").contains(new com.google.gson.JsonPrimitive(userID));
    }

    /**
     * LiveModel.eventList of the streamer's streams: the operator's events in progress that list the streamer among their
     * qualifiedUserIDs, as LiveModel.Event {ID, name, icon (its bannerURL), URL, endTime, type 2: SPECIFY, bound to the streamer}.
     */
    static JsonArray ofStreamer(State state, String userID) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray a = new JsonArray();
        for (JsonObject e : state.events) {
            if (e.has("startTime") && e.get("startTime").getAsLong() > now || e.get("endTime").getAsLong() <= now
                    || !lists(e, userID)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", e.get("ID").getAsString());
            o.addProperty("name", e.get("title").getAsString());
            o.addProperty("icon", e.has("bannerURL") ? e.get("bannerURL").getAsString() : "");
            o.addProperty("URL", e.has("descriptionURL") ? e.get("descriptionURL").getAsString() : "");
            o.add("endTime", e.get("endTime"));
            o.addProperty("type", 2);
            a.add(o);
        }
        return a;
    }

    /**
     * GET api/v1/lives/{liveStreamID}/liveInfos/2 (CampaignRepositoryImpl.fetchLiveEventInfo, the room's event sticker) ->
     * LiveEventInfo {eventID, liveInfoInterval (s, the app's own poll of 5), rank}: the stream's first event of eventList,
     * rank the streamer's place on that event's leaderboard (0: none yet); a stream without an event: 404.
     */
    static BackendServer.Resp liveInfo(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        JsonArray events = l == null ? new JsonArray() : ofStreamer(r.state, l.userID);
        if (events.isEmpty()) return BackendServer.Resp.error(404, 404, "no event on this stream");
        String id = events.get(0).getAsJsonObject().get("ID").getAsString();
        for (JsonObject e : r.state.events) {
            if (!e.get("ID").getAsString().equals(id)) continue;
            long[] w = {e.has("startTime") ? e.get("startTime").getAsLong() : 0, e.get("endTime").getAsLong()};
            List<Map.Entry<String, Long>> board = LeaderboardHandlers.scores(r.state, 1, "platform", w, "");
            int rank = 0;
            for (int i = 0; i < board.size() && rank == 0; i++) if (board.get(i).getKey().equals(l.userID)) rank = i + 1;
            JsonObject o = new JsonObject();
            o.addProperty("eventID", Integer.parseInt(id));
            o.addProperty("liveInfoInterval", 5);
            o.addProperty("rank", rank);
            return BackendServer.Resp.ok(o);
        }
        return BackendServer.Resp.error(404, 404, "no such event");
    }

    /** GET api/v1/clipEvents (CameraVideoPostActivity's campaigns) -> {clipEvents: [ClipEvent {hashtag}]}: the tags of the events in progress. */
    static BackendServer.Resp clipEvents(BackendServer.Req r) {
        long now = System.currentTimeMillis() / 1000;
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (int i = r.state.events.size() - 1; i >= 0; i--) {
            JsonObject e = r.state.events.get(i);
            if (e.has("startTime") && e.get("startTime").getAsLong() > now || e.get("endTime").getAsLong() <= now || !e.has("tags")) continue;
            for (JsonElement t : e.getAsJsonArray("tags")) names.add(t.getAsJsonObject().get("name").getAsString());
        }
        JsonArray a = new JsonArray();
        for (String n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("hashtag", n);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("clipEvents", a);
        return BackendServer.Resp.ok(o);
    }
}
