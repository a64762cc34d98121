// Stand-in of the app's backend (not the app, not the real service): the sports car race of a live stream
// (srcType 1, srcID its liveStreamID). The operator sets a stream's race (admin/sportscar/{id}: each car's odds,
// the seconds before betting opens, the betting seconds, the close delay, optionally the car that wins next);
// a status ask with no race running starts one; bets (incrBet) are paid from the user's points while it is open;
// a result ask (the app asks once its betting countdown and the close delay are over) closes it and draws the car
// (the operator's, else one at random), whose bets win their points times its odds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class SportsCarHandlers {

    private SportsCarHandlers() {}

    /** A stream's race as the operator set it, and its round now. */
    static final class Game {
        JsonObject setup;
        int eventID;
        long startTime, betEndTime;
        String resultCarID; // drawn: the round is over
        /** userID -> carID -> points bet this round. */
        final Map<String, Map<String, Long>> bets = new HashMap<>();
        /** userID -> points won this round. */
        final Map<String, Long> winnings = new HashMap<>();
        final List<String> recentResults = new ArrayList<>();
    }

    /** PUT admin/sportscar/{liveStreamID} {odds {carID: times}, prepareSeconds, betSeconds, closeDelay, resultCarID}. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (!r.body.has("odds") || !r.body.get("odds").isJsonObject()) return BackendServer.Resp.error(400, 400, "a race needs its cars' odds");
        Game g = new Game();
        g.setup = r.body;
        r.state.sportsCars.put(Integer.parseInt(r.groups[0]), g);
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/sportscar/event?srcType=1&srcID= -> SportsCarStatusModel {balancePoint, bets, recentResults, sportsCarEvent}. */
    static BackendServer.Resp event(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Game g = r.state.sportsCars.get(r.qInt("srcID", 0));
        JsonObject o = new JsonObject();
        o.addProperty("balancePoint", me.point);
        if (g == null) return BackendServer.Resp.ok(o); // no race: no sportsCarEvent
        if (g.eventID == 0 || g.resultCarID != null) { // a new round
            long now = System.currentTimeMillis() / 1000;
            g.eventID++;
            g.startTime = now + g.setup.get("prepareSeconds").getAsLong();
            g.betEndTime = g.startTime + g.setup.get("betSeconds").getAsLong();
            g.resultCarID = null;
            g.bets.clear();
            g.winnings.clear();
        }
        JsonObject e = new JsonObject();
        e.addProperty("eventID", g.eventID);
        e.addProperty("startTime", g.startTime);
        e.addProperty("betEndTime", g.betEndTime);
        e.addProperty("closeDelay", g.setup.get("closeDelay").getAsInt());
        o.add("sportsCarEvent", e);
        o.add("bets", bets(g, me));
        o.add("recentResults", recent(g));
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/sportscar/incrBet {srcID, srcType, carID, point} -> BetsInfoModel {balancePoint, bets}. Outside
     * the round's betting time -> 16001 (the app closes the race); not enough points -> 16.
     */
    static BackendServer.Resp bet(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Game g = r.state.sportsCars.get(Integer.parseInt(r.str("srcID")));
        long now = System.currentTimeMillis() / 1000;
        if (g == null || g.eventID == 0 || g.resultCarID != null || now < g.startTime || now >= g.betEndTime)
            return BackendServer.Resp.error(400, 16001, "betting is closed");
        String car = r.str("carID");
        long point = r.body.get("point").getAsLong();
        if (!g.setup.getAsJsonObject("odds").has(car) || point <= 0) return BackendServer.Resp.error(400, 400, "no such car or bet");
        if (me.point < point) return BackendServer.Resp.error(400, 16, "not enough points");
        me.point -= point;
        g.bets.computeIfAbsent(me.userID, k -> new HashMap<>()).merge(car, point, Long::sum);
        JsonObject o = new JsonObject();
        o.addProperty("balancePoint", me.point);
        o.add("bets", bets(g, me));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/sportscar/result?srcType=1&srcID= -> ResultModel {eventID, resultCarID, resultWinnings, balancePoint, retryDelay, recentResults}. */
    static BackendServer.Resp result(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Game g = r.state.sportsCars.get(r.qInt("srcID", 0));
        if (g == null || g.eventID == 0) return BackendServer.Resp.error(404, 404, "no race on this stream");
        if (g.resultCarID == null) draw(r.state, g);
        JsonObject o = new JsonObject();
        o.addProperty("eventID", g.eventID);
        o.addProperty("resultCarID", g.resultCarID);
        o.addProperty("resultWinnings", g.winnings.getOrDefault(me.userID, 0L));
        o.addProperty("balancePoint", me.point);
        o.addProperty("retryDelay", 1);
        o.add("recentResults", recent(g));
        return BackendServer.Resp.ok(o);
    }

    /** Closes the round: its car (the operator's next, else one at random) pays its bets their odds. */
    private static void draw(State state, Game g) {
        JsonObject odds = g.setup.getAsJsonObject("odds");
        List<String> cars = new ArrayList<>(odds.keySet());
        String car = g.setup.has("resultCarID") ? g.setup.remove("resultCarID").getAsString()
                : cars.get(ThreadLocalRandom.current().nextInt(cars.size()));
        g.resultCarID = car;
        g.recentResults.add(0, car);
        for (Map.Entry<String, Map<String, Long>> b : g.bets.entrySet()) {
            long won = b.getValue().getOrDefault(car, 0L) * odds.get(car).getAsLong();
            if (won > 0) {
                PointLogHandlers.gain(state, state.users.get(b.getKey()), won, "sportscar", "sports car");
                g.winnings.put(b.getKey(), won);
            }
        }
    }

    private static JsonArray bets(Game g, State.User me) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Long> b : g.bets.getOrDefault(me.userID, Map.of()).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("carID", b.getKey());
            o.addProperty("point", b.getValue());
            a.add(o);
        }
        return a;
    }

    private static JsonArray recent(Game g) {
        JsonArray a = new JsonArray();
        g.recentResults.forEach(a::add);
        return a;
    }
}
