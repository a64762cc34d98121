// Stand-in of the app's backend (not the app, not the real service): what the app's start path asks
// first - api/v1/config (ApiManager.fetchConfig), api/v1/config/hosts (fetchConfigHosts), the
// maintenance announcement and the version status (gateway action getVersionStatus).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StartHandlers {

    private StartHandlers() {}

    /**
     * Only sections this stand-in can back. fetchConfig reads every section under has()/isNull(), so
     * absent sections keep the app's defaults. addOns.auth: no value-prop intro; sign-in providers are
     * the ones served here: 11 = log in by phone/ID + password, 10 = register by phone (AuthV2 ids).
     */
    static BackendServer.Resp config(BackendServer.Req r) {
        JsonObject auth = new JsonObject();
        auth.addProperty("valuePropIntro", false);
        JsonArray providers = new JsonArray();
        providers.add(11);
        providers.add(10);
        auth.add("providers", providers);
        JsonObject addOns = new JsonObject();
        addOns.add("auth", auth);
        JsonObject config = new JsonObject();
        config.add("addOns", addOns);
        return BackendServer.Resp.ok(config);
    }

    /** api, cdn and pubnub hosts: this server's own address, as the app reached it. */
    static BackendServer.Resp hosts(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("api", r.baseUrl);
        o.addProperty("cdn", r.baseUrl);
        o.addProperty("pubnub", r.baseUrl.replaceFirst("^http://", "").replaceAll("/$", ""));
        return BackendServer.Resp.ok(o);
    }

    /** getMaintenanceAnnouncement: 200 turns maintenance on, any other success off. No maintenance here. */
    static BackendServer.Resp announcement(BackendServer.Req r) {
        return BackendServer.Resp.noContent();
    }

    /** Constants.VERSION_STATUS_TYPE "none": no update needed, service up. */
    static BackendServer.Resp versionStatus(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("type", "none");
        o.addProperty("text", "");
        return BackendServer.Resp.ok(o);
    }
}
