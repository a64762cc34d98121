// Stand-in of the app's backend (not the app, not the real service): the explore labels (RecommendPresenterImpl,
// RecommendLabelUserPresenterImpl): the users the operator put under a label (admin/labels {labelID, userIDs}),
// as a page of UserModels (explore/{labelID}), as details (explore/{labelID}/more) and, of them, those live now
// (explore/{labelID}/featured). The cursor is the next offset, "" at the end.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ExploreHandlers {

    private ExploreHandlers() {}

    /** POST admin/labels {labelID, userIDs}: the users under a label (replaces them). */
    static BackendServer.Resp adminLabel(BackendServer.Req r) {
        if (r.str("labelID").isEmpty() || !r.body.has("userIDs")) return BackendServer.Resp.error(400, 400, "needs labelID and userIDs");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : r.body.getAsJsonArray("userIDs")) if (r.state.users.containsKey(e.getAsString())) ids.add(e.getAsString());
        r.state.labels.put(r.str("labelID"), ids);
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/explore/{labelID}[/more|/featured]?cursor=&count=. */
    static BackendServer.Resp label(BackendServer.Req r) {
        List<String> ids = new ArrayList<>(r.state.labels.getOrDefault(r.groups[0], List.of()));
        String view = r.groups[1] == null ? "" : r.groups[1];
        if (view.equals("/featured")) ids.removeIf(id -> r.state.users.get(id).live == null);
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = view.equals("/featured") ? ids.size() : r.qInt("count", 10);
        JsonArray a = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) {
            JsonObject user = UserHandlers.userJson(r.state, r.state.users.get(ids.get(i)), r.userID);
            if (view.isEmpty()) { a.add(user); continue; }
            JsonObject d = new JsonObject();
            d.add("user", user);
            d.addProperty("readStatus", false);
            d.add("cells", new JsonArray()); // the user's grid of clips and streams (DetailsModel.cells), which no label keeps here
            a.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < ids.size() ? String.valueOf(from + count) : "");
        o.addProperty("update", false);
        o.add(view.isEmpty() ? "users" : "details", a);
        return BackendServer.Resp.ok(o);
    }
}
