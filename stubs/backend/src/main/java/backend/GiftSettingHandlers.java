// Stand-in of the app's backend (not the app, not the real service): a streamer's setting for gifts sent
// outside a live stream (NonRealtimeGiftSetting: archiveEnable, thanksNote), kept as the streamer sends it
// (PATCH api/v1/users/{id}/nonRealtimeGiftSetting {nonRealtimeGiftSetting}) and read by anyone (GET).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class GiftSettingHandlers {

    private GiftSettingHandlers() {}

    static BackendServer.Resp nonRealtime(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject kept = r.state.nonRealtimeGiftSettings.computeIfAbsent(r.groups[0], k -> new JsonObject());
        if (r.method.equals("GET")) return BackendServer.Resp.ok(kept);
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!me.userID.equals(r.groups[0])) return BackendServer.Resp.error(403, 403, "only your own setting");
        if (r.body.has("nonRealtimeGiftSetting") && r.body.get("nonRealtimeGiftSetting").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject("nonRealtimeGiftSetting").entrySet()) {
                if (e.getKey().equals("archiveEnable") || e.getKey().equals("thanksNote")) kept.add(e.getKey(), e.getValue());
            }
        }
        return BackendServer.Resp.noContent();
    }
}
