// Stand-in of the app's backend (not the app, not the real service): hashtags for a stream - the ones streams here
// have used that hold what the streamer types (hashtags/search -> SearchHashtagModels), and the check of one
// (hashtags/checkValid: an empty tag or one with spaces is refused).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class HashtagHandlers {

    private HashtagHandlers() {}

    private static String bare(String tag) {
        return tag.trim().replaceFirst("^#", "");
    }

    /** POST api/v1/hashtags/search {hashtag, count} -> {hashtagList: [HashtagModel {text, category 0}]}, most recent streams first. */
    static BackendServer.Resp search(BackendServer.Req r) {
        String q = bare(r.str("hashtag")).toLowerCase();
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        Set<String> tags = new LinkedHashSet<>();
        Object[] lives = r.state.lives.values().toArray();
        for (int i = lives.length - 1; i >= 0 && tags.size() < count; i--) {
            for (String t : ((State.Live) lives[i]).hashtags) if (bare(t).toLowerCase().contains(q) && tags.size() < count) tags.add(bare(t));
        }
        JsonArray a = new JsonArray();
        for (String t : tags) {
            JsonObject h = new JsonObject();
            h.addProperty("text", t);
            h.addProperty("category", 0);
            a.add(h);
        }
        JsonObject o = new JsonObject();
        o.add("hashtagList", a);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/hashtags/checkValid {hashtag}: 400 for an empty tag or one with spaces. */
    static BackendServer.Resp check(BackendServer.Req r) {
        String t = bare(r.str("hashtag"));
        if (t.isEmpty() || t.matches(".*\\s.*")) return BackendServer.Resp.error(400, 400, "not a valid hashtag");
        return BackendServer.Resp.ok(new JsonObject());
    }
}
