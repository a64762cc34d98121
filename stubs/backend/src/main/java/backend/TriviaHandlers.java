// Stand-in of the app's backend (not the app, not the real service): trivia games in a live stream (job 29). The
// operator makes a stream a trivia one (admin/lives/{id}/trivia); the stream then carries it (LiveModel.triviaGame) and
// a viewer's enter gets the game, the answer keys and the viewer's role (triviaMyRole 2 player, 1 viewer: entered after
// the first quiz or eliminated). The operator moves the game on (admin/trivia/{gameID}/status): each step goes to the
// room as {"type":49 (PubnubType.TRIVIA), "triviaMsg": TriviaGameModel}. A player answers an open quiz once
// (trivia/game/{id}/quiz/{no}, TriviaGameQAFragment), signed with the quiz's key; a wrong or missing answer at the
// quiz's result eliminates the player (one life); the players left at the game's result are its winners. A host of
// games is a trivia program (UserModel.programInfo); the games' prizes and right answers make the trivia leaderboards.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class TriviaHandlers {

    private TriviaHandlers() {}

    /** One game: the operator's quizzes, the quiz open now (-1 none), its nonce, the players and their answers. */
    static final class Game {
        int id, liveStreamID, quizNo = -1, status, quizCountDown, totalReward;
        long time; // made (s)
        JsonArray quizzes;
        String nonce = "", currency;
        boolean started, open;
        final JsonArray answerKeys = new JsonArray();
        final Set<String> players = new LinkedHashSet<>(), eliminated = new HashSet<>();
        final Map<String, Integer> answers = new HashMap<>(); // "userID/quizNo" -> option
        final JsonArray logs = new JsonArray(); // the rooms' reports of the steps they showed
    }

    /** POST admin/lives/{id}/trivia {quizzes [{description, options [text], answer (index)}], quizCountDown (s), totalReward, currency}. */
    static BackendServer.Resp adminCreate(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null || l.ended) return BackendServer.Resp.error(404, 404, "no such live stream");
        Game g = new Game();
        g.id = r.state.triviaGames.size() + 1;
        g.liveStreamID = l.liveStreamID;
        g.time = System.currentTimeMillis() / 1000;
        g.quizzes = r.body.has("quizzes") ? r.body.getAsJsonArray("quizzes") : new JsonArray();
        g.quizCountDown = r.body.has("quizCountDown") ? r.body.get("quizCountDown").getAsInt() : 10;
        g.totalReward = r.body.has("totalReward") ? r.body.get("totalReward").getAsInt() : 0;
        g.currency = r.str("currency");
        for (int i = 0; i < g.quizzes.size(); i++) g.answerKeys.add(UUID.randomUUID().toString());
        r.state.triviaGames.put(g.id, g);
        return BackendServer.Resp.ok(LiveHandlers.liveJson(r.state, l, null));
    }

    /**
     * POST admin/trivia/{gameID}/status {status, quizNo}: 1 opens quiz quizNo, 2 closes it and shows its answer and counts
     * (eliminating the players without its answer), 3 ends it, 4 the game's result. Answers the message sent to the room.
     */
    static BackendServer.Resp adminStatus(BackendServer.Req r) {
        Game g = r.state.triviaGames.get(Integer.parseInt(r.groups[0]));
        if (g == null) return BackendServer.Resp.error(404, 404, "no such trivia game");
        int status = r.body.get("status").getAsInt();
        if (status == 1) {
            int quizNo = r.body.get("quizNo").getAsInt();
            if (quizNo < 0 || quizNo >= g.quizzes.size()) return BackendServer.Resp.error(400, 400, "no such quiz");
            if (!g.open || quizNo != g.quizNo) g.nonce = UUID.randomUUID().toString(); // sent again: the same quiz
            g.quizNo = quizNo;
            g.started = g.open = true;
        } else if (status == 2 || status == 3) {
            g.open = false;
            for (String p : g.players) {
                Integer a = g.answers.get(p + "/" + g.quizNo);
                if (a == null || a != quiz(g).get("answer").getAsInt()) g.eliminated.add(p);
            }
        } else if (status == 4) {
            g.open = false;
        } else {
            return BackendServer.Resp.error(400, 400, "status 1, 2, 3 or 4");
        }
        g.status = status;
        JsonObject m = new JsonObject();
        m.addProperty("type", 49);
        m.add("triviaMsg", model(r.state, g));
        r.state.publish(State.liveChannel(r.state.lives.get(g.liveStreamID)), m, "backend");
        return BackendServer.Resp.ok(m);
    }

    /** POST api/v1/trivia/game/{gameID}/quiz/{quizNo} {myAnswer, sign}: 8001 when the quiz is not open, 8000 when answered. */
    static BackendServer.Resp answer(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Game g = r.state.triviaGames.get(Integer.parseInt(r.groups[0]));
        if (g == null) return BackendServer.Resp.error(404, 404, "no such trivia game");
        int quizNo = Integer.parseInt(r.groups[1]);
        if (!g.open || quizNo != g.quizNo) return BackendServer.Resp.error(400, 8001, "answer too late");
        if (!g.players.contains(me.userID) || g.eliminated.contains(me.userID))
            return BackendServer.Resp.error(400, 8002, "not a player of this game");
        int answer = r.body.has("myAnswer") ? r.body.get("myAnswer").getAsInt() : -1;
        if (answer < 0 || answer >= quiz(g).getAsJsonArray("options").size()) return BackendServer.Resp.error(400, 400, "no such option");
        String source = g.answerKeys.get(quizNo).getAsString() + ":" + g.nonce + ":" + g.id + ":" + quizNo + ":" + answer;
        if (!sha256Hex(source).equals(r.str("sign"))) return BackendServer.Resp.error(400, 8003, "bad sign");
        if (g.answers.putIfAbsent(me.userID + "/" + quizNo, answer) != null) return BackendServer.Resp.error(400, 8000, "already answered");
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** POST api/v1/trivia/game/{gameID}/logs {quizNo, status, seiRepeatCount, gameSeqNo}: a room showed a step (ApiManager.sendTriviaLog). */
    static BackendServer.Resp log(BackendServer.Req r) {
        Game g = r.state.triviaGames.get(Integer.parseInt(r.groups[0]));
        if (g == null) return BackendServer.Resp.error(404, 404, "no such trivia game");
        JsonObject entry = r.body.deepCopy();
        entry.addProperty("userID", r.userID);
        g.logs.add(entry);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** The trivia game running in stream l (LiveModel/EnterLiveModel.triviaGame, TriviaLiveModel); null if none. */
    static JsonObject liveModel(State state, State.Live l) {
        Game g = game(state, l);
        if (g == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("ID", g.id);
        o.addProperty("playMode", 0); // ONE_LIFE
        o.addProperty("hostID", l.userID);
        o.addProperty("quizCountDown", g.quizCountDown);
        o.addProperty("totalReward", g.totalReward);
        o.addProperty("currency", g.currency);
        o.addProperty("type", 1);
        return o;
    }

    /** Adds the game, the answer keys and the viewer's role to an enter's answer; a viewer entering before the first quiz plays. */
    static void enter(State state, State.Live l, String viewerID, JsonObject o) {
        Game g = game(state, l);
        if (g == null) return;
        if (!g.started && !viewerID.equals(l.userID)) g.players.add(viewerID);
        o.add("triviaGame", liveModel(state, l));
        JsonObject info = new JsonObject(); // EnterLiveModel.TriviaInfo
        info.add("answerKeys", g.answerKeys);
        info.addProperty("isMedalUsable", false);
        info.addProperty("medalUsableBeforeNQuiz", 0);
        o.add("triviaInfo", info);
        o.addProperty("triviaMyRole", g.players.contains(viewerID) && !g.eliminated.contains(viewerID) ? 2 : 1);
    }

    private static Game game(State state, State.Live l) {
        for (Game g : state.triviaGames.values()) if (g.liveStreamID == l.liveStreamID) return g;
        return null;
    }

    private static JsonObject quiz(Game g) {
        return g.quizzes.get(g.quizNo).getAsJsonObject();
    }

    /** TriviaGameModel of the game's step: the quiz (with its answer and counts once closed), the result at status 4. */
    private static JsonObject model(State state, Game g) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", g.id);
        o.addProperty("roomID", String.valueOf(g.liveStreamID));
        o.addProperty("status", g.status);
        o.addProperty("playMode", 0);
        o.addProperty("type", 1);
        o.addProperty("nonce", g.nonce);
        o.addProperty("quizCountDown", g.quizCountDown);
        o.addProperty("totalQuiz", g.quizzes.size());
        o.addProperty("totalReward", g.totalReward);
        o.addProperty("currency", g.currency);
        JsonObject current = new JsonObject();
        current.addProperty("quizNo", Math.max(g.quizNo, 0));
        if (g.quizNo >= 0) {
            JsonObject q = quiz(g);
            current.addProperty("description", q.get("description").getAsString());
            JsonArray options = new JsonArray();
            JsonArray texts = q.getAsJsonArray("options");
            for (int i = 0; i < texts.size(); i++) {
                JsonObject option = new JsonObject();
                option.addProperty("description", texts.get(i).getAsString());
                if (g.status != 1) {
                    int count = 0;
                    for (Map.Entry<String, Integer> a : g.answers.entrySet())
                        if (a.getKey().endsWith("/" + g.quizNo) && a.getValue() == i) count++;
                    option.addProperty("count", count);
                    option.addProperty("isAnswer", q.get("answer").getAsInt() == i);
                }
                options.add(option);
            }
            current.add("options", options);
        }
        o.add("currentQuiz", current);
        if (g.status == 4) {
            JsonObject result = new JsonObject();
            JsonArray ids = new JsonArray(), winners = new JsonArray();
            for (String p : g.players) {
                if (g.eliminated.contains(p)) continue;
                ids.add(p);
                State.User u = state.users.get(p);
                if (u != null) winners.add(UserHandlers.userJson(state, u, null));
            }
            result.add("winnerIDs", ids);
            result.add("winners", winners);
            result.addProperty("winnersCount", ids.size());
            result.addProperty("reward", ids.size() == 0 ? 0f : (float) g.totalReward / ids.size());
            o.add("result", result);
        }
        return o;
    }

    /** UserModel.programInfo of a user who hosts trivia games (the TV show profile and its trivia leaderboard), else null. */
    static JsonObject programInfo(State state, State.User u) {
        for (Game g : state.triviaGames.values()) {
            if (!state.lives.get(g.liveStreamID).userID.equals(u.userID)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("programID", "trivia-" + u.userID);
            o.addProperty("type", "TRIVIA");
            o.addProperty("name", u.displayName);
            return o;
        }
        return null;
    }

    /**
     * The trivia leaderboards (LeaderboardHandlers.scores): by player of the games made in window w, in region (empty or
     * GLOBAL: all), the reward won (reward: the game's prize shared by its winners) or the quizzes answered right.
     */
    static void scores(State state, boolean reward, long[] w, String region, Map<String, Long> sum, Map<String, Long> reached) {
        for (Game g : state.triviaGames.values()) {
            if (g.time < w[0] || g.time >= w[1]) continue;
            for (String p : g.players) {
                State.User u = state.users.get(p);
                if (u == null || (!region.isEmpty() && !"GLOBAL".equals(region) && !region.equals(u.region))) continue;
                long score = score(g, p, reward);
                if (score == 0) continue;
                sum.merge(p, score, Long::sum);
                reached.put(p, g.time);
            }
        }
    }

    /** What player p scored in game g: the prize shared by its winners (reward) or the quizzes answered right. */
    private static long score(Game g, String p, boolean reward) {
        long winners = g.players.stream().filter(w -> !g.eliminated.contains(w)).count(), score = 0;
        if (reward) return g.status == 4 && !g.eliminated.contains(p) ? g.totalReward / winners : 0;
        for (int i = 0; i <= g.quizNo && !(i == g.quizNo && g.open); i++) {
            Integer a = g.answers.get(p + "/" + i);
            if (a != null && a == g.quizzes.get(i).getAsJsonObject().get("answer").getAsInt()) score++;
        }
        return score;
    }

    /** UserModel.triviaInfo for the user themself: no medals (nothing gives one), as trivia/userInfo; no trivia referral bit. */
    static void addInfo(State.User u, JsonObject user) {
        JsonObject trivia = new JsonObject();
        trivia.addProperty("userID", u.userID);
        trivia.addProperty("deathExemptionMedal", 0);
        trivia.addProperty("status", 0);
        user.add("triviaInfo", trivia);
    }

    /**
     * GET api/v1/trivia/userInfo?hostUserID= (TriviaUserInfoModel, the TV show profile's header): the signed-in user's
     * right answers this month and last week and this month's reward in the games that host ran, in their currency;
     * no medals (nothing gives one).
     */
    static BackendServer.Resp userInfo(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long now = System.currentTimeMillis() / 1000;
        long[] month = LeaderboardHandlers.window(3, 0, now), lastWeek = LeaderboardHandlers.window(4, -1, now);
        long monthCorrect = 0, weekCorrect = 0, reward = 0;
        String currency = "";
        for (Game g : r.state.triviaGames.values()) {
            if (!r.state.lives.get(g.liveStreamID).userID.equals(r.q("hostUserID", ""))) continue;
            if (g.currency != null) currency = g.currency;
            if (!g.players.contains(me.userID)) continue;
            if (g.time >= month[0] && g.time < month[1]) {
                monthCorrect += score(g, me.userID, false);
                reward += score(g, me.userID, true);
            }
            if (g.time >= lastWeek[0] && g.time < lastWeek[1]) weekCorrect += score(g, me.userID, false);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currency", currency);
        o.addProperty("deathExemptionMedal", 0);
        o.addProperty("lastWeekCorrect", weekCorrect);
        o.addProperty("medalUsableBeforeNQuiz", 0);
        o.addProperty("thisMonthCorrect", monthCorrect);
        o.addProperty("thisMonthReward", reward);
        return BackendServer.Resp.ok(o);
    }

    private static String sha256Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
