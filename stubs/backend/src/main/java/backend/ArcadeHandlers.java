// Stand-in of the app's backend (not the app, not the real service): game gifts (job 30). A catalogue gift that the
// operator marked as a game gift (admin/gameGifts {giftID, type, jackpotAmount}) gives its sender a play of its game
// (the gift's meta names it, for the sender's room to open); the sender starts the play once and ends it with its
// signed result (the room's keep-alive sends the score so far the same way while the play is under way; the last end
// counts), ranked among the gift's ended plays by the score read from the result (0 where the result carries none:
// the app's native signer here signs nothing).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ArcadeHandlers {

    private ArcadeHandlers() {}

    /** For a game gift sent: a new play and the gift's metas [{targetGiftID, targetGiftPoint, game: GameMetaModel}]; else []. */
    static JsonArray play(State state, State.GiftSent sent, State.User me) {
        JsonArray metas = new JsonArray();
        JsonObject marked = state.markedGifts.getOrDefault("gameGifts", java.util.Map.of()).get(sent.giftID());
        if (marked == null) return metas;
        String gameID = "game" + sent.token();
        JsonObject play = new JsonObject();
        play.addProperty("giftID", sent.giftID());
        play.addProperty("userID", me.userID);
        play.addProperty("type", marked.has("type") ? marked.get("type").getAsInt() : 0);
        state.gamePlays.put(gameID, play);
        JsonObject game = new JsonObject();
        game.addProperty("jackpotAmount", marked.has("jackpotAmount") ? marked.get("jackpotAmount").getAsLong() : 0);
        game.addProperty("senderID", me.userID);
        game.addProperty("playerID", me.userID); // compared with the room user's user ID
        game.addProperty("gameID", gameID);
        game.addProperty("type", play.get("type").getAsInt());
        game.addProperty("isFreeGame", false);
        JsonObject meta = new JsonObject();
        meta.addProperty("targetGiftID", sent.giftID());
        meta.addProperty("targetGiftPoint", sent.point());
        meta.add("game", game);
        metas.add(meta);
        return metas;
    }

    /** The caller's play gameID, or null. */
    private static JsonObject mine(BackendServer.Req r) {
        JsonObject play = r.state.gamePlays.get(r.groups[0]);
        return play != null && play.get("userID").getAsString().equals(r.userID) ? play : null;
    }

    /** PATCH api/v1/arcade/{gameID}/start (GameGiftPresenterImpl) -> GameGiftStartModel {type}: a play starts once. */
    static BackendServer.Resp start(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject play = mine(r);
        if (play == null) return BackendServer.Resp.error(404, 404, "no such game");
        if (play.has("started")) return BackendServer.Resp.error(400, 400, "game already started");
        play.addProperty("started", System.currentTimeMillis() / 1000);
        JsonObject o = new JsonObject();
        o.addProperty("type", play.get("type").getAsInt());
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/arcade/{gameID}/end {result, roomID} -> GameGiftEndModel {rank}: zero-based among the gift's ended plays. */
    static BackendServer.Resp end(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject play = mine(r);
        if (play == null) return BackendServer.Resp.error(404, 404, "no such game");
        if (!play.has("started")) return BackendServer.Resp.error(400, 400, "game not under way");
        int score;
        try { score = Integer.parseInt(r.str("result")); } catch (NumberFormatException e) { score = 0; }
        play.addProperty("ended", System.currentTimeMillis() / 1000);
        play.addProperty("score", score);
        int rank = 0;
        for (JsonObject other : r.state.gamePlays.values()) {
            if (other != play && other.has("ended") && other.get("giftID").equals(play.get("giftID"))
                    && other.get("score").getAsInt() > score) rank++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("rank", rank);
        return BackendServer.Resp.ok(o);
    }
}
