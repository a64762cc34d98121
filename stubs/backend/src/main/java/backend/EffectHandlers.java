// Stand-in of the app's backend (not the app, not the real service): the broadcaster's effects - texture stickers
// (api/v1/textures), green screens (GreenScreenApi), makeups (MakeupApi), VLiver characters and backgrounds (VLiverApi). The catalogues are the
// operator's (admin/effects/{textures|greenScreens|makeups|beautifyv3|characters|backgrounds}); a streamer also uploads backgrounds of
// their own (multipart image + thumbnail; the files' content is not kept) and deletes them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EffectHandlers {

    private EffectHandlers() {}

    /**
     * POST admin/effects/{kind}: textures {textures: [StickerModel]}, greenScreens {greenScreens: [GreenScreenDataModel
     * {thumbnail, nameI18n, fps, type, url, md5}]}, makeups (a StreamerMakeupModel), beautifyv3 (a StreamerBeautifyModel,
     * which the config sends as addOns.beautifyv3), characters
     * {characters: [VLiverCharacterDataModel, with modelType]}, backgrounds {backgrounds: [VLiverBgDataModel]},
     * audioBackgrounds {audioBackgrounds: [AudioBackgroundModel {url, type 0}]} (an audio-only stream's pictures, which the
     * streamer config sends); replaces the kind.
     */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        r.state.effects.put(r.groups[0], r.body);
        return BackendServer.Resp.ok(r.body);
    }

    static JsonArray list(State state, String kind, String key) {
        JsonObject set = state.effects.get(kind);
        JsonElement e = set == null ? null : set.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** GET api/v1/textures (ApiClient.getTextureSticker) -> TextureResponse {textures}. */
    static BackendServer.Resp textures(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("textures", list(r.state, "textures", "textures"));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/greenScreens (GreenScreenApi.getGreenScreens) -> GreenScreenData {greenScreens}. */
    static BackendServer.Resp greenScreens(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("greenScreens", list(r.state, "greenScreens", "greenScreens"));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/makeups (MakeupApi.getMakeups) -> StreamerMakeupModel; none set -> no features. */
    static BackendServer.Resp makeups(BackendServer.Req r) {
        JsonObject set = r.state.effects.get("makeups");
        if (set != null) return BackendServer.Resp.ok(set);
        JsonObject o = new JsonObject();
        o.add("features", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/vliver/characters?modelType= -> VLiverCharacterData {characters} of that model type (those without one match any). */
    static BackendServer.Resp characters(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list(r.state, "characters", "characters")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("modelType") || c.get("modelType").getAsString().equals(r.q("modelType", ""))) a.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("characters", a);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/vliver/backgrounds -> VLiverBgData {backgrounds}: the caller's own uploads (newest first), then the operator's. */
    static BackendServer.Resp backgrounds(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        if (r.userID != null) {
            List<JsonObject> mine = r.state.ownBackgrounds.getOrDefault(r.userID, List.of());
            for (int i = mine.size() - 1; i >= 0; i--) a.add(mine.get(i));
        }
        a.addAll(list(r.state, "backgrounds", "backgrounds"));
        JsonObject o = new JsonObject();
        o.add("backgrounds", a);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/vliver/backgrounds (multipart image, thumbnail) -> VLiverBgDataModel of the caller's new background. */
    static BackendServer.Resp upload(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        Map<String, String> fields = new HashMap<>(), names = new HashMap<>();
        Map<String, Integer> sizes = new HashMap<>();
        if (!ClipHandlers.readMultipart(r, fields, names, sizes, new HashMap<>())) return BackendServer.Resp.error(400, 400, "multipart form required");
        if (sizes.getOrDefault("image", 0) == 0 || sizes.getOrDefault("thumbnail", 0) == 0) {
            return BackendServer.Resp.error(400, 400, "image and thumbnail required");
        }
        String id = "bg" + (++r.state.lastBackground);
        JsonObject bg = new JsonObject();
        bg.addProperty("id", id);
        bg.addProperty("url", r.baseUrl + "vliver/backgrounds/" + id + "/image");
        bg.addProperty("thumbnail", r.baseUrl + "vliver/backgrounds/" + id + "/thumbnail");
        bg.addProperty("type", 0);
        bg.addProperty("uploadTime", System.currentTimeMillis() / 1000);
        r.state.ownBackgrounds.computeIfAbsent(r.userID, k -> new ArrayList<>()).add(bg);
        return BackendServer.Resp.ok(bg);
    }

    /** DELETE api/v1/vliver/backgrounds?id=: one of the caller's own backgrounds. */
    static BackendServer.Resp delete(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        List<JsonObject> mine = r.state.ownBackgrounds.getOrDefault(r.userID, new ArrayList<>());
        if (!mine.removeIf(b -> b.get("id").getAsString().equals(r.q("id", "")))) return BackendServer.Resp.error(404, 404, "no such background");
        return BackendServer.Resp.noContent();
    }
}
