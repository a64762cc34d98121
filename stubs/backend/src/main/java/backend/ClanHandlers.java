// Stand-in of the app's backend (not the app, not the real service): clans (families). A user creates
// one clan and hosts it; clan names are unique (any case). dryrun=1 only checks. The clan as
// ClanModel.ClanInfoModel reads it (relation: 0 none, 1 host, as ClanMemberRelation's order says).
package backend;

import com.google.gson.JsonObject;


final class ClanHandlers {

    private ClanHandlers() {}

    /** POST api/v1/clan?dryrun=0|1 {picture, description, name} -> ClanInfoModel; 400 when the name is taken. */
    static BackendServer.Resp create(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String name = r.str("name").trim();
        if (name.isEmpty()) return BackendServer.Resp.error(400, 400, "clan name required");
        for (JsonObject c : r.state.clans.values()) {
            if (c.get("creatorID").getAsString().equals(me.userID)) return BackendServer.Resp.error(400, 400, "you already host a clan");
            if (c.get("name").getAsString().equalsIgnoreCase(name)) return BackendServer.Resp.error(400, 400, "clan name already taken");
        }
        JsonObject c = new JsonObject();
        c.addProperty("clanID", "clan" + (r.state.clans.size() + 1));
        c.addProperty("creatorID", me.userID);
        c.addProperty("name", name);
        c.addProperty("description", r.str("description"));
        c.addProperty("picture", r.str("picture"));
        c.addProperty("level", 1);
        c.addProperty("experience", 0);
        c.addProperty("memberCount", 1);
        c.addProperty("isDismissed", 0);
        if (!"1".equals(r.q("dryrun", "0"))) r.state.clans.put(c.get("clanID").getAsString(), c);
        return BackendServer.Resp.ok(view(r.state, c, me.userID));
    }

    /** GET api/v1/clan/{id}/one -> ClanInfoModel seen by the caller. */
    static BackendServer.Resp one(BackendServer.Req r) {
        JsonObject c = r.state.clans.get(r.groups[0]);
        if (c == null) return BackendServer.Resp.error(404, 404, "no such clan");
        return BackendServer.Resp.ok(view(r.state, c, r.userID));
    }

    private static JsonObject view(State state, JsonObject c, String viewerID) {
        JsonObject o = c.deepCopy();
        State.User host = state.users.get(c.get("creatorID").getAsString());
        JsonObject creator = new JsonObject();
        creator.addProperty("clanID", c.get("clanID").getAsString());
        creator.addProperty("userID", host.userID);
        creator.addProperty("openID", host.openID);
        creator.addProperty("name", host.name);
        creator.addProperty("picture", host.picture);
        creator.addProperty("level", 1);
        o.add("creator", creator);
        o.addProperty("relation", host.userID.equals(viewerID) ? 1 : 0);
        return o;
    }
}
