// Stand-in of the app's backend (not the app, not the real service): leaderboards summed from the
// gifts sent (State.giftsSent). Query values as the app sends them (LeaderBoardUtils): type 1 =
// points received, 2 = points sent, 9 = trivia rewards, 14 = trivia answers (TriviaHandlers), 22 = watch time (the seconds that
// viewers stayed in the table's streamer's streams, from their enter to their quit, State.watched) (other boards have no data here and come back empty); period
// 1 all time, 2 day, 3 month, 4 week, 5 hour, 6 year (UTC); dateShift -1 = the period before; region GLOBAL = every region. The fans a user hid
// (leaderboards/anonymous) stay off that user's points-sent board.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LeaderboardHandlers {

    private LeaderboardHandlers() {}

    /** [start, end) in seconds of the period now, shifted back by -dateShift periods; all time = [0, max). */
    static long[] window(int period, int dateShift, long nowSec) {
        ZonedDateTime now = ZonedDateTime.ofInstant(Instant.ofEpochSecond(nowSec), ZoneOffset.UTC);
        ZonedDateTime start;
        ChronoUnit unit;
        switch (period) {
            case 2 -> { start = now.truncatedTo(ChronoUnit.DAYS); unit = ChronoUnit.DAYS; }
            case 3 -> { start = now.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1); unit = ChronoUnit.MONTHS; }
            case 4 -> { start = now.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); unit = ChronoUnit.WEEKS; }
            case 5 -> { start = now.truncatedTo(ChronoUnit.HOURS); unit = ChronoUnit.HOURS; }
            case 6 -> { start = now.truncatedTo(ChronoUnit.DAYS).withDayOfYear(1); unit = ChronoUnit.YEARS; }
            default -> { return new long[] {0, Long.MAX_VALUE}; }
        }
        start = start.plus(Math.min(0, dateShift), unit);
        return new long[] {start.toEpochSecond(), start.plus(1, unit).toEpochSecond()};
    }

    /**
     * Points by user: type 1 received, 2 sent, within the window; table "platform" = every gift, a
     * userID = the gifts that user received, a streamer's event = its gifts (StreamerEventHandlers.counts). Highest
     * first, ties by who got there first.
     */
    static List<Map.Entry<String, Long>> scores(State state, int type, String table, long[] w, String region) {
        Map<String, Long> sum = new HashMap<>();
        Map<String, Long> reached = new HashMap<>();
        if (type == 9 || type == 14) TriviaHandlers.scores(state, type == 9, w, region, sum, reached);
        if (type == 22) watchTimes(state, table, w, sum, reached);
        for (State.GiftSent g : state.giftsSent) {
            if (g.time() < w[0] || g.time() >= w[1]) continue;
            if (table.contains(":customEvent:") ? !StreamerEventHandlers.counts(state, table, g)
                    : !table.isEmpty() && !"platform".equals(table) && !table.equals(g.toUserID())) continue;
            String who = type == 1 ? g.toUserID() : type == 2 ? g.fromUserID() : null;
            State.User u = who == null ? null : state.users.get(who);
            if (u == null || (!region.isEmpty() && !"GLOBAL".equals(region) && !region.equals(u.region))) continue;
            sum.merge(who, g.point(), Long::sum);
            reached.put(who, g.time());
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>(sum.entrySet());
        list.sort((a, b) -> a.getValue().equals(b.getValue())
                ? Long.compare(reached.get(a.getKey()), reached.get(b.getKey()))
                : Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    /** Seconds each signed-in viewer stayed in the streams of the streamer (table) within the window, stays going on counted to now. */
    private static void watchTimes(State state, String table, long[] w, Map<String, Long> sum, Map<String, Long> reached) {
        long now = System.currentTimeMillis();
        List<State.Watched> stays = new ArrayList<>(state.watched);
        for (State.Live l : state.lives.values()) {
            for (Map.Entry<String, Long> e : l.watchingSince.entrySet()) stays.add(new State.Watched(e.getKey(), l.userID, e.getValue(), now));
        }
        Map<String, Long> ms = new HashMap<>();
        for (State.Watched s : stays) {
            long from = Math.max(s.from(), w[0] * 1000), to = w[1] == Long.MAX_VALUE ? s.to() : Math.min(s.to(), w[1] * 1000);
            if (!s.streamerID().equals(table) || !state.users.containsKey(s.viewerID()) || to < from) continue;
            ms.merge(s.viewerID(), to - from, Long::sum);
            reached.merge(s.viewerID(), to / 1000, Math::max);
        }
        ms.forEach((who, t) -> sum.put(who, t / 1000));
    }

    /**
     * GET api/v1/leaderboards?table=&type=&period=&dateShift=&region=&cursor=&count= (ApiManager
     * getLeaderboardsPointFull, LeaderboardService, ApiService.getLeaderboard) -> LeaderboardResponse /
     * ScoreRankModel: scoreRank [{rank, score, scoreToString, userInfo}], cursor, type, period, region, dateShift, info (watch
     * time, type 22, also the caller's own as currentMember {rank, score, userInfo}, LeaderboardWatchTimeUnitFragment); with a
     * clanID (the clan invite screen's gift tab) each userInfo carries its clanStatus in that clan, as the follower list does.
     */
    static BackendServer.Resp board(BackendServer.Req r) {
        return answer(r, r.qInt("type", 1), r.q("table", "platform"), Math.max(0, r.qInt("cursor", 0)));
    }

    /**
     * GET api/v1/leaderboards/myRank?cursor=&count=&period= (ApiClient.getLeaderboardMyRank, the "contribution" board
     * of MyRankActivity and LeaderBoardInvisiblePresenterImpl): who sent the signed-in user the most points in the
     * period; the cursor is the page's, as the answer gives it ("" the first page), count 0 the default page; same answer
     * as above, each rank with its rankInfo {rank (from 1), diffRank 0, showDiffRank false, icons []}, which the
     * page's month tab reads.
     */
    static BackendServer.Resp myRank(BackendServer.Req r) {
        if (r.userID == null) return BackendServer.Resp.error(401, 401, "not signed in");
        String cursor = r.q("cursor", "");
        JsonObject o = JsonParser.parseString(answer(r, 2, r.userID, cursor.matches("\\d+") ? Integer.parseInt(cursor) : 0).json).getAsJsonObject();
        for (JsonElement e : o.getAsJsonArray("scoreRank")) {
            JsonObject info = new JsonObject();
            info.addProperty("rank", e.getAsJsonObject().get("rank").getAsInt() + 1);
            info.addProperty("diffRank", 0);
            info.addProperty("showDiffRank", false);
            info.add("icons", new JsonArray());
            e.getAsJsonObject().add("rankInfo", info);
        }
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/leaderboards/scores?type=&period=&table=&id= (ApiClient's one-score calls) -> LeaderboardScoreModel {score}:
     * id's points on the board; table "livestream:{id}" = the gifts of that stream, "streamer:{userID}" or "viewer:{userID}"
     * = those that user received, "{userID}:customEvent:{eventID}" = that streamer's event's gifts while it ran
     * (StreamerEventHandlers.counts), "platform" or a region = every gift.
     */
    static BackendServer.Resp score(BackendServer.Req r) {
        String table = r.q("table", "platform"), id = r.q("id", "");
        int type = r.qInt("type", 1);
        long[] w = window(r.qInt("period", 1), 0, System.currentTimeMillis() / 1000);
        long score = 0;
        for (State.GiftSent g : r.state.giftsSent) {
            if (g.time() < w[0] || g.time() >= w[1] || !(type == 1 ? g.toUserID() : type == 2 ? g.fromUserID() : "").equals(id)) continue;
            boolean in = table.contains(":customEvent:") ? StreamerEventHandlers.counts(r.state, table, g)
                    : table.startsWith("livestream:") ? table.equals("livestream:" + g.liveStreamID())
                    : table.matches("(streamer|viewer):.*") ? table.endsWith(":" + g.toUserID()) : !table.contains(":");
            if (in) score += g.point();
        }
        JsonObject o = new JsonObject();
        o.addProperty("score", score);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/leaderboards/event/{eventID} (getLeaderboardsPointFull's EVENT type: the event page's Leaderboard tab) -> the
     * answer above: the points each user received while the operator's event ran (its startTime to its endTime).
     */
    static BackendServer.Resp event(BackendServer.Req r) {
        for (JsonObject e : r.state.events) {
            if (!e.get("ID").getAsString().equals(r.groups[0])) continue;
            return answer(r, 1, "platform", 0, new long[] {e.has("startTime") ? e.get("startTime").getAsLong() : 0, e.get("endTime").getAsLong()});
        }
        return BackendServer.Resp.error(404, 404, "no such event");
    }

    private static BackendServer.Resp answer(BackendServer.Req r, int type, String table, int from) {
        return answer(r, type, table, from, window(r.qInt("period", 1), r.qInt("dateShift", 0), System.currentTimeMillis() / 1000));
    }

    private static BackendServer.Resp answer(BackendServer.Req r, int type, String table, int from, long[] w) {
        int period = r.qInt("period", 1), dateShift = r.qInt("dateShift", 0);
        List<Map.Entry<String, Long>> all = scores(r.state, type, table, w, r.q("region", ""));
        if (type == 2) all.removeIf(e -> r.state.hiddenFans.getOrDefault(table, Set.of()).contains(e.getKey())); // (anonymous)
        int count = r.qInt("count", 0) > 0 ? r.qInt("count", 0) : 20;
        JsonArray ranks = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("rank", i); // zero-based, as the app shows rank + 1
            e.addProperty("score", all.get(i).getValue());
            e.addProperty("scoreToString", String.valueOf(all.get(i).getValue())); // as the lists show it
            State.User u = r.state.users.get(all.get(i).getKey());
            JsonObject user = UserHandlers.userJson(r.state, u, r.userID);
            if (!r.q("clanID", "").isEmpty()) user.addProperty("clanStatus", ClanHandlers.status(r.state, r.q("clanID", ""), u));
            e.add("userInfo", user);
            ranks.add(e);
        }
        JsonObject info = new JsonObject();
        info.addProperty("key", type + ":" + period + ":" + w[0]);
        info.addProperty("prevResetTs", w[0]);
        info.addProperty("nextResetTs", w[1] == Long.MAX_VALUE ? 0 : w[1]);
        JsonObject o = new JsonObject();
        o.add("scoreRank", ranks);
        for (int i = 0; type == 22 && i < all.size(); i++) {
            if (!all.get(i).getKey().equals(r.userID)) continue;
            JsonObject me = new JsonObject();
            me.addProperty("rank", i);
            me.addProperty("score", all.get(i).getValue());
            me.add("userInfo", UserHandlers.userJson(r.state, r.state.users.get(r.userID), r.userID));
            o.add("currentMember", me);
        }
        o.addProperty("cursor", from + count < all.size() ? String.valueOf(from + count) : "");
        o.addProperty("type", String.valueOf(type));
        o.addProperty("period", String.valueOf(period));
        o.addProperty("region", r.q("region", ""));
        o.addProperty("dateShift", dateShift);
        o.add("info", info);
        return BackendServer.Resp.ok(o);
    }

    /**
     * The fans a user hides from their own contribution board (LeaderBoardInvisiblePresenterImpl): GET
     * api/v1/leaderboards/anonymous?count=&cursor= -> ScoreRankModel of the caller's hidden fans with the points they
     * sent the caller; POST adds, DELETE takes out {targetUserIDs}.
     */
    static BackendServer.Resp anonymous(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Set<String> hidden = r.state.hiddenFans.computeIfAbsent(me.userID, k -> new LinkedHashSet<>());
        if (!"GET".equals(r.method)) {
            for (JsonElement e : r.body.getAsJsonArray("targetUserIDs")) {
                if ("POST".equals(r.method) && r.state.users.containsKey(e.getAsString())) hidden.add(e.getAsString());
                else hidden.remove(e.getAsString());
            }
            return BackendServer.Resp.ok(new JsonObject());
        }
        Map<String, Long> sent = new HashMap<>();
        for (Map.Entry<String, Long> e : scores(r.state, 2, me.userID, window(1, 0, 0), "")) sent.put(e.getKey(), e.getValue());
        List<String> ids = new ArrayList<>(hidden);
        int from = Math.max(0, r.qInt("cursor", 0)), count = r.qInt("count", 20);
        JsonArray ranks = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("rank", i + 1);
            e.addProperty("score", sent.getOrDefault(ids.get(i), 0L));
            e.add("userInfo", UserHandlers.userJson(r.state, r.state.users.get(ids.get(i)), r.userID));
            ranks.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("scoreRank", ranks);
        o.addProperty("cursor", from + count < ids.size() ? String.valueOf(from + count) : "");
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/leaderboards/receivepoints?period=&id= -> LeaderBoardReceiveScore {userID, score, period}. */
    static BackendServer.Resp receivePoints(BackendServer.Req r) {
        String id = r.q("id", "");
        if (!r.state.users.containsKey(id)) return BackendServer.Resp.error(404, 404, "no such user");
        int period = r.qInt("period", 1);
        long score = 0;
        for (Map.Entry<String, Long> e : scores(r.state, 1, id, window(period, 0, System.currentTimeMillis() / 1000), "")) score += e.getValue();
        JsonObject o = new JsonObject();
        o.addProperty("userID", id);
        o.addProperty("score", score);
        o.addProperty("period", String.valueOf(period));
        return BackendServer.Resp.ok(o);
    }

    /**
     * Gateway getLeaderboard {userID, offset, count, type: hourly|daily|weekly|monthly|yearly} (ApiManager.getLeaderboard,
     * LeaderboardActivity) -> [UserModel]: the users who received the most gift points in the period now, highest first.
     */
    static BackendServer.Resp legacyBoard(BackendServer.Req r) {
        int period = switch (r.str("type")) {
            case "hourly" -> 5;
            case "daily" -> 2;
            case "weekly" -> 4;
            case "monthly" -> 3;
            case "yearly" -> 6;
            default -> 1;
        };
        List<Map.Entry<String, Long>> all = scores(r.state, 1, "platform", window(period, 0, System.currentTimeMillis() / 1000), "");
        int from = Math.max(0, r.body.has("offset") ? r.body.get("offset").getAsInt() : 0);
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 20;
        JsonArray a = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) a.add(UserHandlers.userJson(r.state, r.state.users.get(all.get(i).getKey()), r.userID));
        return BackendServer.Resp.ok(a);
    }
}
