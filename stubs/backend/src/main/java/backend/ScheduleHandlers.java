// Stand-in of the app's backend (not the app, not the real service): a streamer's stream schedule
// (api/v1/users/{userID}/reminder, ScheduleModel: streamerID, timestamp in seconds, scheduleID,
// armyOnly). The streamer replaces their whole list; anyone reads it, the coming ones first; a user reads the
// streams the streamers they follow have scheduled on one day (api/v1/user/reminderSchedule).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ScheduleHandlers {

    static final int MAX_SCHEDULES = 10;

    private ScheduleHandlers() {}

    /** GET: the streamer's scheduled streams not yet begun, earliest first. */
    static BackendServer.Resp list(BackendServer.Req r) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray out = new JsonArray();
        for (JsonObject s : r.state.schedules.getOrDefault(r.groups[0], new ArrayList<>())) {
            if (s.get("timestamp").getAsLong() > now) out.add(s);
        }
        return BackendServer.Resp.ok(out);
    }

    /** PUT [ScheduleModel...]: the caller's own list replaced; 19000 more than MAX_SCHEDULES, 19002 a time past. */
    static BackendServer.Resp replace(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!me.userID.equals(r.groups[0])) return BackendServer.Resp.error(403, 403, "only your own schedule");
        JsonElement body = JsonParser.parseString(r.raw);
        if (!body.isJsonArray()) return BackendServer.Resp.error(400, 400, "a list of schedules required");
        if (body.getAsJsonArray().size() > MAX_SCHEDULES) return BackendServer.Resp.error(400, 19000, "too many schedules");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> saved = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            long time = has(in, "timestamp") ? in.get("timestamp").getAsLong() : 0;
            if (time <= now) return BackendServer.Resp.error(400, 19002, "a schedule in the past");
            JsonObject s = new JsonObject();
            s.addProperty("scheduleID", has(in, "scheduleID") && !in.get("scheduleID").getAsString().isEmpty()
                    ? in.get("scheduleID").getAsString() : "s" + (++r.state.lastScheduleID));
            s.addProperty("streamerID", me.userID);
            s.addProperty("timestamp", time);
            s.addProperty("armyOnly", has(in, "armyOnly") && in.get("armyOnly").getAsBoolean());
            saved.add(s);
        }
        saved.sort(Comparator.comparingLong(s -> s.get("timestamp").getAsLong()));
        r.state.schedules.put(me.userID, saved);
        JsonArray out = new JsonArray();
        saved.forEach(out::add);
        return BackendServer.Resp.ok(out);
    }

    /**
     * GET api/v1/user/reminderSchedule?dayShift=n (GetMyStreamerSchedulesModel): the schedules of the streamers the
     * caller follows that begin on the n-th day from today (this machine's calendar day), earliest first; one page.
     */
    static BackendServer.Resp followed(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        java.time.ZonedDateTime day = java.time.LocalDate.now().plusDays(r.qInt("dayShift", 0))
                .atStartOfDay(java.time.ZoneId.systemDefault());
        long from = day.toEpochSecond(), to = day.plusDays(1).toEpochSecond();
        List<JsonObject> found = new ArrayList<>();
        for (String streamer : me.followees) {
            State.User u = r.state.users.get(streamer);
            for (JsonObject s : r.state.schedules.getOrDefault(streamer, new ArrayList<>())) {
                long time = s.get("timestamp").getAsLong();
                if (u == null || time < from || time >= to) continue;
                JsonObject item = new JsonObject();
                item.add("userInfo", UserHandlers.userJson(r.state, u, me.userID));
                item.addProperty("timestamp", time);
                item.addProperty("modifyTimestamp", time);
                found.add(item);
            }
        }
        found.sort(Comparator.comparingLong(s -> s.get("timestamp").getAsLong()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("liveSchedule", list);
        o.addProperty("cursor", "");
        return BackendServer.Resp.ok(o);
    }

    private static boolean has(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull();
    }
}
