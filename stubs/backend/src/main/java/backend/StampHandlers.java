// Stand-in of the app's backend (not the app, not the real service): comment stickers (stamps). The operator
// adds sticker categories (admin/stamps: categoryIconURL, categorySelectedIconURL, isFree, stamps [{stampID,
// stampIconURL, point}], region; no region: everywhere); GET api/v1/stamp/list?region= -> StickerModels
// {stampList} lists those of that region and those of every region, in the order added.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StampHandlers {

    private StampHandlers() {}

    /** POST admin/stamps {categoryIconURL, ..., stamps, region}. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (!r.body.has("stamps") || !r.body.get("stamps").isJsonArray()) return BackendServer.Resp.error(400, 400, "a category needs stamps");
        r.state.stampCategories.add(r.body);
        return BackendServer.Resp.ok(r.body);
    }

    static BackendServer.Resp list(BackendServer.Req r) {
        String region = r.q("region", "");
        JsonArray list = new JsonArray();
        for (JsonObject c : r.state.stampCategories) {
            String at = c.has("region") ? c.get("region").getAsString() : "";
            if (at.isEmpty() || at.equalsIgnoreCase(region)) list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("stampList", list);
        return BackendServer.Resp.ok(o);
    }
}
