// Stand-in of the app's backend (not the app, not the real service): the signed-in user's privileges
// (GET api/v1/user/privileges -> PrivilegeModel): the streamers they guard now (guardianInfo.overview, from
// the guardian bids). Premium baby and army privileges are bought, and nothing is bought here, so they are absent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class PrivilegeHandlers {

    private PrivilegeHandlers() {}

    static BackendServer.Resp privileges(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long now = System.currentTimeMillis() / 1000;
        JsonArray overview = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int i = r.state.guardianships.size() - 1; i >= 0; i--) { // the latest guardianship of each user counts
            State.Guardianship g = r.state.guardianships.get(i);
            if (!seen.add(g.userID()) || !g.ownerID().equals(me.userID) || g.expireTime() <= now) continue;
            State.User streamer = r.state.users.get(g.userID());
            JsonObject s = new JsonObject();
            s.addProperty("userID", streamer.userID);
            s.addProperty("displayName", streamer.displayName);
            s.addProperty("picture", streamer.picture);
            JsonObject o = new JsonObject();
            o.add("streamer", s);
            o.addProperty("expireTimeMs", g.expireTime() * 1000);
            overview.add(o);
        }
        JsonObject guardian = new JsonObject();
        guardian.add("overview", overview);
        JsonObject o = new JsonObject();
        o.add("guardianInfo", guardian);
        return BackendServer.Resp.ok(o);
    }
}
