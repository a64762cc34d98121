// Stand-in of the app's backend (not the app, not the real service): what the operator sets for every app
// (admin/..., loopback, no app calls them) - the config's server features (addOns.features, read by
// FeatureModel: {"<server code>": 1 on | 0 off}, e.g. 100 STREAMER_UI_REFRESH, 98 STREAMER_GROWTH), the
// announcement (api/v1/announcement, until its endTime) and the version status (gateway getVersionStatus:
// notice, or update / forceUpdate for app versions below the one the operator names).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class OperatorHandlers {

    private OperatorHandlers() {}

    /** PUT admin/features {"<code>": 0|1, ...}: merged into the features the config sends; DELETE admin/features: none. */
    static BackendServer.Resp features(BackendServer.Req r) {
        if (r.method.equals("DELETE")) r.state.features = null;
        else {
            if (r.state.features == null) r.state.features = new JsonObject();
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                if (!e.getKey().matches("[0-9]+") || !e.getValue().isJsonPrimitive())
                    return BackendServer.Resp.error(400, 400, "features are {\"<server code>\": 0 or 1}");
                r.state.features.addProperty(e.getKey(), e.getValue().getAsInt());
            }
        }
        return BackendServer.Resp.ok(r.state.features == null ? new JsonObject() : r.state.features);
    }

    /** PUT admin/announcement {type, image, url, video, sourceID, displaySecond, coolDownMin, endTime (s)}; DELETE removes it. */
    static BackendServer.Resp putAnnouncement(BackendServer.Req r) {
        r.state.announcement = r.method.equals("DELETE") ? null : r.body;
        return r.state.announcement == null ? BackendServer.Resp.noContent() : BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/announcement -> AnnouncementModel {announcement}: the operator's one until its endTime, else {}. */
    static BackendServer.Resp announcement(BackendServer.Req r) {
        JsonObject a = r.state.announcement, o = new JsonObject();
        if (a != null && (!a.has("endTime") || a.get("endTime").getAsLong() > System.currentTimeMillis() / 1000)) o.add("announcement", a);
        return BackendServer.Resp.ok(o);
    }

    /**
     * PUT admin/versionStatus {type: notice|update|forceUpdate, version (update: the app versions below it), text, img, link},
     * kept with the time it was put (updateTimestamp, renewTimestamp: ms, by which a phone tells a new notice); DELETE: none.
     */
    static BackendServer.Resp putVersionStatus(BackendServer.Req r) {
        if (r.method.equals("DELETE")) {
            r.state.versionStatus = null;
            return BackendServer.Resp.noContent();
        }
        if (!r.str("type").matches("notice|update|forceUpdate")) return BackendServer.Resp.error(400, 400, "type is notice, update or forceUpdate");
        String put = String.valueOf(System.currentTimeMillis());
        for (String k : new String[]{"updateTimestamp", "renewTimestamp"}) r.body.addProperty(k, put);
        r.state.versionStatus = r.body;
        return BackendServer.Resp.ok(r.body);
    }

    /** The operator's status for an app of this version (the gateway's common field "version"), or null: none. */
    static JsonObject versionStatusFor(State state, String appVersion) {
        JsonObject s = state.versionStatus;
        if (s == null || s.get("type").getAsString().equals("notice")) return s;
        return s.has("version") && compare(appVersion, s.get("version").getAsString()) < 0 ? s : null;
    }

    /** Dotted versions, part by part as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.replaceAll("[^0-9]", "")); } catch (NumberFormatException e) { return 0; }
    }
}
