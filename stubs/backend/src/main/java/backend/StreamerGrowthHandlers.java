// Stand-in of the app's backend (not the app, not the real service): streamer growth (rising star and daily tasks).
// The programme is the operator's (admin/streamerGrowth: a StreamerGrowthInfo, risingStarEnable included); a
// streamer's level and rewards too (admin/streamerGrowth/{userID} {level, rewards}). A level set after the streamer
// last saw their status (PUT streamers/growth/status {timestamp}) is shown as a level-up reminder; profiles carry
// the level as risingInfo.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StreamerGrowthHandlers {

    private StreamerGrowthHandlers() {}

    /** POST admin/streamerGrowth: the programme (StreamerGrowthInfo: risingStarEnable, risingStar, dailyTask). */
    static BackendServer.Resp adminProgramme(BackendServer.Req r) {
        r.state.growthProgramme = r.body;
        return BackendServer.Resp.ok(r.body);
    }

    /** POST admin/streamerGrowth/{userID} {level, rewards}: a streamer's level. */
    static BackendServer.Resp adminLevel(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        r.body.addProperty("setAt", System.currentTimeMillis() / 1000);
        r.state.growthLevels.put(r.groups[0], r.body);
        return BackendServer.Resp.ok(r.body);
    }

    private static boolean enabled(State state) {
        return state.growthProgramme != null && state.growthProgramme.has("risingStarEnable")
                && state.growthProgramme.get("risingStarEnable").getAsBoolean();
    }

    /** A profile's risingInfo (RisingInfoModel: risingStarEnable, level) while there is a programme, else null. */
    static JsonObject risingInfo(State state, String userID) {
        if (state.growthProgramme == null) return null;
        JsonObject level = state.growthLevels.get(userID), o = new JsonObject();
        o.addProperty("risingStarEnable", enabled(state));
        o.addProperty("level", level == null ? 0 : level.get("level").getAsInt());
        return o;
    }

    /** GET api/v1/streamers/growth/info -> StreamerGrowthInfo; no programme -> 404. */
    static BackendServer.Resp info(BackendServer.Req r) {
        return r.state.growthProgramme == null ? BackendServer.Resp.error(404, 404, "no streamer growth") : BackendServer.Resp.ok(r.state.growthProgramme);
    }

    /** GET api/v1/streamers/growth/all/{userID}?isStreaming= -> StreamerGrowthModel {risingStarEnable, risingStar, dailyTask} of that streamer. */
    static BackendServer.Resp all(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = new JsonObject();
        o.addProperty("risingStarEnable", enabled(r.state));
        JsonObject level = r.state.growthLevels.get(r.groups[0]);
        if (enabled(r.state) && level != null) o.add("risingStar", level);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/streamers/growth/status -> StreamerGrowthStatus {level, levelUpReminder, rewards} of the caller. */
    static BackendServer.Resp status(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject level = r.state.growthLevels.get(r.userID);
        JsonObject o = new JsonObject();
        o.addProperty("level", level == null ? 0 : level.get("level").getAsInt());
        o.addProperty("levelUpReminder", level != null && level.get("setAt").getAsLong() > r.state.growthSeen.getOrDefault(r.userID, 0L));
        o.add("rewards", level != null && level.has("rewards") ? level.get("rewards") : new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /** PUT api/v1/streamers/growth/status {timestamp (ms or s)}: the caller saw their status then. */
    static BackendServer.Resp seen(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        long t = r.body.has("timestamp") ? r.body.get("timestamp").getAsLong() : System.currentTimeMillis() / 1000;
        r.state.growthSeen.put(r.userID, t > 100_000_000_000L ? t / 1000 : t);
        return BackendServer.Resp.noContent();
    }
}
