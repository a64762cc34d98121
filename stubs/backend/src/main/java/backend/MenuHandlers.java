// Stand-in of the app's backend (not the app, not the real service): what the main menu and HOME ask
// besides the live list - banners, tutorial progress, level and clan tables, client logs. Only
// what this server holds is answered: the operator has set no banner, animation, promotion or
// level table here, so those lists are empty.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class MenuHandlers {

    private MenuHandlers() {}

    /** An object of empty lists under the given names (what the app's models read when nothing is set). */
    private static BackendServer.Resp emptyLists(String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.add(n, new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/event/personalBanners|regionalBanners (BannerData): no banners. */
    static BackendServer.Resp banners(BackendServer.Req r) {
        return emptyLists("banners", "productMKTBanners");
    }

    /** GET api/v1/files/list (FileListModel.animations): the operator's animation packages (admin/animations), each with its URL and md5. */
    static BackendServer.Resp files(BackendServer.Req r) {
        JsonArray list = new JsonArray();
        for (String id : r.state.animations) {
            JsonObject a = new JsonObject();
            a.addProperty("animationID", id);
            a.addProperty("URL", r.baseUrl + "giftFiles/" + id + ".zip");
            try {
                a.addProperty("md5", String.format("%032x", new java.math.BigInteger(1,
                        java.security.MessageDigest.getInstance("MD5").digest(r.state.giftFiles.get(id + ".zip")))));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            list.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("animations", list);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/official/butler/msg/popup (CursorE7HelpModel): no official messages. */
    static BackendServer.Resp butlerPopup(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("butlerMsgs", new JsonArray());
        o.addProperty("cursor", "");
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/official/promotedStreamer (PromotedStreamerModel): nobody promoted. */
    static BackendServer.Resp promotedStreamer(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("maxLaunchTimes", 0);
        o.add("schedule", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/tv/scheduleV2 (ScheduleTVModel): no TV programmes; the rotation (nonscheduledVods {random, vods}) is
     * there and empty, as the TV page's header reads its vods without a check.
     */
    static BackendServer.Resp tvSchedule(BackendServer.Req r) {
        JsonObject rotation = new JsonObject();
        rotation.addProperty("random", false);
        rotation.add("vods", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("scheduledVods", new JsonArray());
        o.add("nonscheduledVods", rotation);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/user/levelTable (LevelTableModel.table) and api/v1/config2/clan_level (ClanLevelModel.data). */
    static BackendServer.Resp levelTable(BackendServer.Req r) {
        return emptyLists("table");
    }

    static BackendServer.Resp clanLevels(BackendServer.Req r) {
        return emptyLists("data");
    }

    /**
     * GET api/v1/config/i18n: the server-side words {key: words} of the operator's missions, check-in rewards and gift
     * packages, beyond the app's own strings.
     */
    static BackendServer.Resp i18n(BackendServer.Req r) {
        JsonObject table = new JsonObject();
        MissionHandlers.addI18n(r.state, table);
        for (JsonObject set : new JsonObject[] {r.state.signInRewards, r.state.giftPackages})
            if (set != null && set.has("i18n")) set.getAsJsonObject("i18n").entrySet().forEach(e -> table.add(e.getKey(), e.getValue()));
        return BackendServer.Resp.ok(table);
    }

    /** GET api/v1/platform/live (ApiManager.StreamType by name): streams here are pushed by RTMP (POST api/v1/lives). */
    static BackendServer.Resp platformLive(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("streamType", "rtmp");
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/logs: the client's log records are kept (the last State.LOGS_KEPT). */
    static BackendServer.Resp logs(BackendServer.Req r) {
        r.state.clientLogs.add(r.body);
        if (r.state.clientLogs.size() > State.LOGS_KEPT) r.state.clientLogs.remove(0);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/config/personal (PersonalConfigModel): the caller's tutorial progress as it was posted. */
    static BackendServer.Resp personalConfig(BackendServer.Req r) {
        State.User u = r.user();
        if (u == null) return r.unauthorized();
        JsonArray progresses = new JsonArray();
        for (Map.Entry<Integer, Integer> e : r.state.tutorials.getOrDefault(u.userID, Map.of()).entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("tutorialType", e.getKey());
            p.addProperty("status", e.getValue());
            progresses.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("onboardTutorialProgresses", progresses);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/user/onboard/tutorial/{type} {status}: the caller's progress of that tutorial. */
    static BackendServer.Resp tutorialProgress(BackendServer.Req r) {
        State.User u = r.user();
        if (u == null) return r.unauthorized();
        r.state.tutorials.computeIfAbsent(u.userID, k -> new java.util.HashMap<>())
                .put(Integer.parseInt(r.groups[0]), r.body.has("status") ? r.body.get("status").getAsInt() : 0);
        return BackendServer.Resp.ok(new JsonObject());
    }
}
