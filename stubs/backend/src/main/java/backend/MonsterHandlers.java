// Stand-in of the app's backend (not the app, not the real service): the monster boss of a live stream (job 30) and
// the animation packages the app syncs at start (files/list). The operator sets a monster on a stream
// (admin/monsters) with its HP, the points a hit costs (hitConsume, also the damage it deals), how long it stays,
// the reward of the one who defeats it and its texts (tokens); a viewer entering the room gets it in the enter
// answer (monsterInfo). Each hit takes hitConsume points from the hitter (too few: error 27002) and as much HP from
// the monster; the hit that takes its last HP defeats it (status 2, the winner's displayInfo) and gives the winner the
// reward. Past its end time an undefeated monster has run away (status 3). Appearing and defeat go to the room's
// channel as PubnubType.MONSTER_INFO (67).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MonsterHandlers {

    private MonsterHandlers() {}

    private static final String[] TOKENS = {"token", "rule1Token", "rule2Token", "rule3Token", "rule4Token",
            "countdownToken", "hintToken", "failureToken"};

    /**
     * POST admin/animations {animationID, base64}: the operator puts an animation package (a zip of its frames) on
     * the CDN and in the list the app syncs at start (files/list); no app calls this.
     */
    static BackendServer.Resp adminAnimation(BackendServer.Req r) {
        String id = r.str("animationID");
        if (id.isEmpty()) return BackendServer.Resp.error(400, 400, "an animation needs an animationID");
        r.state.giftFiles.put(id + ".zip", java.util.Base64.getDecoder().decode(r.str("base64")));
        r.state.animations.add(id);
        return BackendServer.Resp.noContent();
    }

    /**
     * POST admin/monsters {liveStreamID, animationPrefix, hp, hitConsume, seconds, reward, token...}: the operator
     * sets a monster on a live stream (it replaces the stream's earlier one); answers {ID}. No app calls this.
     */
    static BackendServer.Resp adminSet(BackendServer.Req r) {
        State.Live l = r.state.lives.get((int) num(r.body, "liveStreamID"));
        if (l == null || l.ended) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (num(r.body, "hp") <= 0 || num(r.body, "hitConsume") <= 0) return BackendServer.Resp.error(400, 400, "hp and hitConsume must be above 0");
        JsonObject m = new JsonObject();
        m.addProperty("ID", "monster" + (r.state.monsters.size() + 1));
        m.addProperty("liveStreamID", l.liveStreamID);
        m.addProperty("animationPrefix", r.str("animationPrefix"));
        m.addProperty("hp", num(r.body, "hp"));
        m.addProperty("hitConsume", num(r.body, "hitConsume"));
        m.addProperty("reward", num(r.body, "reward"));
        long now = System.currentTimeMillis() / 1000;
        m.addProperty("endTime", now + Math.max(1, num(r.body, "seconds")));
        m.addProperty("status", 1);
        for (String t : TOKENS) {
            if (r.body.has(t)) m.add(t, r.body.get(t));
        }
        r.state.monsters.put(m.get("ID").getAsString(), m);
        r.state.liveMonster.put(l.liveStreamID, m.get("ID").getAsString());
        publish(r.state, l, m);
        JsonObject o = new JsonObject();
        o.addProperty("ID", m.get("ID").getAsString());
        return BackendServer.Resp.ok(o);
    }

    /** For the enter answer: the stream's monster as MonsterInfoModel (the viewer's balance), or null. */
    static JsonObject ofLive(State state, int liveStreamID, State.User viewer) {
        String id = state.liveMonster.get(liveStreamID);
        return id == null ? null : model(state, state.monsters.get(id), viewer);
    }

    /** GET api/v1/monsters/{ID}/{liveStreamID} (MonsterInfoModel): the monster now. */
    static BackendServer.Resp get(BackendServer.Req r) {
        JsonObject m = r.state.monsters.get(r.groups[0]);
        if (m == null || m.get("liveStreamID").getAsInt() != Integer.parseInt(r.groups[1])) {
            return BackendServer.Resp.error(404, 404, "no such monster");
        }
        return BackendServer.Resp.ok(model(r.state, m, r.user()));
    }

    /**
     * POST api/v1/monsters/{ID}/hit {srcID: liveStreamID, srcType} (MonsterInfoModel): a hit while it is alive
     * costs the hitter hitConsume points and takes as much HP; error 27002 when the hitter has too few points.
     */
    static BackendServer.Resp hit(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject m = r.state.monsters.get(r.groups[0]);
        if (m == null || !String.valueOf(m.get("liveStreamID").getAsInt()).equals(r.str("srcID"))) {
            return BackendServer.Resp.error(404, 404, "no such monster");
        }
        if (status(m) != 1) return BackendServer.Resp.ok(model(r.state, m, me)); // defeated or gone: its end shows
        long cost = m.get("hitConsume").getAsLong();
        if (me.point < cost) return BackendServer.Resp.error(400, 27002, "not enough points");
        me.point -= cost;
        long hp = Math.max(0, m.get("hp").getAsLong() - cost);
        m.addProperty("hp", hp);
        if (hp == 0) {
            m.addProperty("status", 2);
            m.addProperty("winnerID", me.userID);
            me.point += m.get("reward").getAsLong();
            publish(r.state, r.state.lives.get(m.get("liveStreamID").getAsInt()), m);
        }
        return BackendServer.Resp.ok(model(r.state, m, me));
    }

    /** 1 alive, 2 defeated, 3 ran away (its end time passed undefeated). */
    private static int status(JsonObject m) {
        if (m.get("status").getAsInt() == 1 && System.currentTimeMillis() / 1000 >= m.get("endTime").getAsLong()) {
            m.addProperty("status", 3);
        }
        return m.get("status").getAsInt();
    }

    /** MonsterInfoModel: balancePoint is the viewer's balance; displayInfo the winner's, once defeated. */
    private static JsonObject model(State state, JsonObject m, State.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", m.get("ID").getAsString());
        o.addProperty("status", status(m));
        o.addProperty("animationPrefix", m.get("animationPrefix").getAsString());
        o.addProperty("hitConsume", m.get("hitConsume").getAsLong());
        o.addProperty("endTime", m.get("endTime").getAsLong());
        o.addProperty("currentTime", System.currentTimeMillis() / 1000);
        o.addProperty("balancePoint", viewer == null ? 0 : viewer.point);
        for (String t : TOKENS) {
            if (m.has(t)) o.add(t, m.get(t));
        }
        State.User winner = m.has("winnerID") ? state.users.get(m.get("winnerID").getAsString()) : null;
        if (winner != null) {
            JsonObject info = CommentHandlers.displayUser(winner);
            info.addProperty("name", winner.name);
            o.add("displayInfo", info);
        }
        return o;
    }

    /** The monster to the stream's room (PubnubType.MONSTER_INFO). */
    private static void publish(State state, State.Live l, JsonObject m) {
        if (l == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("type", 67);
        o.add("monsterInfo", model(state, m, null));
        state.publish(State.liveChannel(l), o, "backend");
    }

    private static long num(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsLong() : 0;
    }
}
