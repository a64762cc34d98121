// Stand-in of the app's backend (not the app, not the real service): a streamer's own archives as the
// archive management page reads and edits them: the list (GET api/v1/cells?tab=archive&userID=, cells of
// {archive: ArchiveMetadata, type 17}, newest first) and the metadata edit (PATCH api/v1/archives/{id},
// by the streamer: visibility 1 published, 2 kept back; caption).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ArchiveManagementHandlers {

    private ArchiveManagementHandlers() {}

    /** The cells tab "archive" (LiveHandlers.cells hands it here). */
    static BackendServer.Resp list(BackendServer.Req r) {
        String owner = r.q("userID", "");
        List<ArchiveHandlers.Archive> mine = new ArrayList<>();
        for (ArchiveHandlers.Archive a : r.state.archives.values()) {
            State.Live l = r.state.lives.get(a.liveStreamID);
            if (l != null && l.userID.equals(owner)) mine.add(0, a);
        }
        int from = r.qInt("cursor", 0), count = r.qInt("count", 20);
        JsonArray cells = new JsonArray();
        int i = from;
        for (; i < mine.size() && cells.size() < count; i++) {
            JsonObject cell = new JsonObject();
            cell.add("archive", ArchiveHandlers.json(r, mine.get(i)));
            cell.addProperty("type", 17);
            cells.add(cell);
        }
        JsonObject o = new JsonObject();
        o.add("cells", cells);
        o.addProperty("cursor", i < mine.size() ? String.valueOf(i) : "");
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/archives/{id} {visibility?, caption?}: only the archive's streamer. */
    static BackendServer.Resp edit(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        ArchiveHandlers.Archive a = r.state.archives.get(r.groups[0]);
        if (a == null) return BackendServer.Resp.error(404, 404, "no such archive");
        State.Live l = r.state.lives.get(a.liveStreamID);
        if (!l.userID.equals(me.userID)) return BackendServer.Resp.error(403, 403, "not your archive");
        if (r.body.has("visibility")) a.visibility = r.body.get("visibility").getAsInt();
        if (r.body.has("caption")) l.caption = r.body.get("caption").getAsString();
        return BackendServer.Resp.ok(ArchiveHandlers.json(r, a));
    }
}
