// Stand-in of the app's backend (not the app, not the real service): the room's web games. The operator lists them
// in the config's addOns.nakama_game (PUT admin/nakama_game {games: [{id, name, desc, icon, provider, url, getGameUrl,
// webViewBgColor}]}, StartHandlers); a game whose provider opens it by a launch address asks getGameUrl, which the
// operator points at games/{id}/url here.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class GameHandlers {

    private GameHandlers() {}

    /**
     * GET api/v1/games/{id}/url[?streamID=]: the game's launch address for the signed-in caller - its page (the
     * operator's url) with the caller's userID and the stream it is played in; a game the operator does not list, or
     * lists without its page, is 404, with the errorMessage the app logs.
     */
    static BackendServer.Resp url(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject section = r.state.configSections.get("nakama_game");
        if (section != null && section.has("games")) {
            for (JsonElement e : section.getAsJsonArray("games")) {
                JsonObject game = e.getAsJsonObject();
                if (game.has("id") && game.get("id").getAsString().equals(r.groups[0]) && game.has("url")) {
                    String page = game.get("url").getAsString() + "?userID=" + r.userID
                            + "&streamID=" + URLEncoder.encode(r.q("streamID", ""), StandardCharsets.UTF_8);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("url", page);
                    return BackendServer.Resp.ok(answer);
                }
            }
        }
        return BackendServer.Resp.error(404, 404, "no such game");
    }
}
