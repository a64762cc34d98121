// Stand-in of the app's backend (not the app, not the real service): the daily check-in
// (POST api/v1/dailyquest/signIn, CheckInModel as ApiManager.dailyCheckIn reads it): one a day (UTC),
// counting the days in a row within a 7-day period, with the week's rewards that the operator sets
// (admin/signInRewards: a day's points land in the balance at its check-in); and daily poker: a user whose
// profile shows daily poker (admin/profileDisplayInfo myDailyPoker 1) is dealt a card at each day's first
// check-in, and trades cards that make one of the operator's reward packs for its points.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

final class DailyQuestHandlers {

    static final int PERIOD_DAYS = 7;

    /** A poker claim's toast key (its toastMsg), whose words config/i18n serves. */
    static final String CLAIMED_TOAST = "daily_poker_claimed";

    private DailyQuestHandlers() {}

    /**
     * -> {days (in a row, within the period), first (this call checked in today), periodDays, rewards}. GET
     * api/v1/dailyquest/signIn/status answers the same without checking in (days: up to yesterday's or today's
     * check-in, 0 when the row is broken; first: not checked in today).
     */
    static BackendServer.Resp checkIn(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay();
        long[] last = r.state.checkIns.get(me.userID); // {day, days in a row}
        boolean first = last == null || last[0] != today;
        if (r.method.equals("GET")) {
            JsonObject o = new JsonObject();
            o.addProperty("days", last == null || last[0] < today - 1 ? 0 : (int) ((last[1] - 1) % PERIOD_DAYS) + 1);
            o.addProperty("first", first);
            o.addProperty("periodDays", PERIOD_DAYS);
            o.add("rewards", new JsonArray());
            o.add("dailySignInRewards", week(r.state));
            return BackendServer.Resp.ok(o);
        }
        JsonObject o = new JsonObject();
        if (first) {
            long inRow = last != null && last[0] == today - 1 ? last[1] + 1 : 1;
            last = new long[] {today, inRow};
            r.state.checkIns.put(me.userID, last);
            JsonArray week = week(r.state);
            if (week.size() == PERIOD_DAYS) {
                JsonObject day = week.get((int) ((inRow - 1) % PERIOD_DAYS)).getAsJsonObject();
                if (day.has("point")) PointLogHandlers.gain(r.state, me, day.get("point").getAsLong(), "dailyCheckIn", "daily check-in");
            }
            JsonObject shown = r.state.profileDisplayInfo.get(me.userID);
            if (shown != null && shown.has("myDailyPoker") && shown.get("myDailyPoker").getAsInt() == 1) {
                JsonObject poker = new JsonObject(); // DailyPokerModel {cardsGained, rules}
                JsonArray gained = new JsonArray();
                gained.add(deal(r.state, me, ThreadLocalRandom.current().nextInt(1, 5), ThreadLocalRandom.current().nextInt(1, 14)));
                poker.add("cardsGained", gained);
                poker.add("rules", new JsonArray());
                o.add("dailyPoker", poker);
            }
        }
        o.addProperty("days", (int) ((last[1] - 1) % PERIOD_DAYS) + 1);
        o.addProperty("first", first);
        o.addProperty("periodDays", PERIOD_DAYS);
        o.add("rewards", new JsonArray());
        o.add("dailySignInRewards", week(r.state));
        o.add("bigRewards", new JsonArray());
        o.add("actions", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /** The week's rewards as the operator set them (DailyReward {displayRewards, imageURL, exp}, a day's point), or none. */
    private static JsonArray week(State state) {
        return state.signInRewards == null ? new JsonArray() : state.signInRewards.getAsJsonArray("days").deepCopy();
    }

    /**
     * PUT admin/signInRewards {days: [DailyReward {displayRewards [{type, amount, nameToken}], imageURL, exp} and the
     * points the day's check-in gives (point), one a day of the period], i18n: the words of its keys, which config/i18n
     * serves}: the week's rewards replaced; DELETE: none.
     */
    static BackendServer.Resp adminSignInRewards(BackendServer.Req r) {
        if (r.method.equals("DELETE")) r.state.signInRewards = null;
        else if (!r.body.has("days") || r.body.getAsJsonArray("days").size() != PERIOD_DAYS) {
            return BackendServer.Resp.error(400, 400, "needs days, " + PERIOD_DAYS + " of them");
        } else r.state.signInRewards = r.body;
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/dailyquest/newbie (NewUserTaskActivityPresenterImpl) -> [Task]: no newbie task is set up here. */
    static BackendServer.Resp newbieTasks(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(new JsonArray());
    }

    /** Adds a new card (suit 1-4, rank 1-13) to u's cards and answers it (PokerCardModel). */
    private static JsonObject deal(State state, State.User u, int suit, int rank) {
        JsonObject c = new JsonObject();
        c.addProperty("ID", "card" + state.nextPokerCard++);
        c.addProperty("suit", suit);
        c.addProperty("rank", rank);
        c.addProperty("imageURL", "");
        state.pokerCards.computeIfAbsent(u.userID, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** GET api/v1/dailyPoker (PokerMyPossessionImpl) -> DailyPokerInfoModel {cardsOwned, rewardPacks, rules}. */
    static BackendServer.Resp poker(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        JsonArray owned = new JsonArray();
        for (JsonObject c : r.state.pokerCards.getOrDefault(me.userID, new ArrayList<>())) owned.add(c);
        o.add("cardsOwned", owned);
        JsonArray packs = new JsonArray();
        for (JsonObject p : r.state.pokerPacks.values()) packs.add(pack(p));
        o.add("rewardPacks", packs);
        o.add("rules", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /** A pack as RewardPackModel {ID, requirement {title, description, imageURL}, info {contentsDesc, imageURL}}. */
    private static JsonObject pack(JsonObject p) {
        JsonObject requirement = new JsonObject();
        requirement.add("title", token(p.get("title").getAsString()));
        String same = p.has("same") ? " of the same " + p.get("same").getAsString() : "";
        requirement.add("description", token(p.get("count").getAsInt() + " cards" + same));
        requirement.addProperty("imageURL", "");
        JsonObject info = new JsonObject();
        JsonArray contents = new JsonArray();
        contents.add(token(p.get("point").getAsLong() + " points"));
        info.add("contentsDesc", contents);
        info.addProperty("imageURL", "");
        JsonObject o = new JsonObject();
        o.addProperty("ID", p.get("ID").getAsString());
        o.add("requirement", requirement);
        o.add("info", info);
        return o;
    }

    private static JsonObject token(String key) {
        JsonObject t = new JsonObject();
        t.addProperty("key", key);
        return t;
    }

    /** The caller's cards with these IDs, or null when one is not the caller's (or named twice). */
    private static List<JsonObject> owned(State state, State.User me, List<String> ids) {
        List<JsonObject> cards = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String id : ids) {
            JsonObject card = null;
            for (JsonObject c : state.pokerCards.getOrDefault(me.userID, new ArrayList<>())) {
                if (c.get("ID").getAsString().equals(id)) card = c;
            }
            if (card == null || !seen.add(id)) return null;
            cards.add(card);
        }
        return cards;
    }

    /** Whether the cards make the pack: its count of cards, all of one rank or suit where it says so. */
    private static boolean fits(JsonObject p, List<JsonObject> cards) {
        if (cards.size() != p.get("count").getAsInt()) return false;
        if (!p.has("same")) return true;
        Set<Integer> values = new HashSet<>();
        for (JsonObject c : cards) values.add(c.get(p.get("same").getAsString()).getAsInt());
        return values.size() == 1;
    }

    /** GET api/v1/dailyPoker/validRewards?cardIDs[]=... -> [RewardPackModel]: the packs the caller's chosen cards make. */
    static BackendServer.Resp pokerRewards(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<JsonObject> cards = owned(r.state, me, r.query.getOrDefault("cardIDs[]", new ArrayList<>()));
        if (cards == null) return BackendServer.Resp.error(400, 400, "not your cards");
        JsonArray packs = new JsonArray();
        for (JsonObject p : r.state.pokerPacks.values()) if (fits(p, cards)) packs.add(pack(p));
        return BackendServer.Resp.ok(packs);
    }

    /**
     * POST api/v1/dailyPoker/rewards/{rewardID} {cardIDs}: hands in the caller's cards that make the pack and adds its
     * points -> ClaimDailyPokerRewardResponseModel {toastMsg}.
     */
    static BackendServer.Resp claimPoker(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject p = r.state.pokerPacks.get(r.groups[0]);
        if (p == null) return BackendServer.Resp.error(404, 404, "no such reward pack");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : r.body.getAsJsonArray("cardIDs")) ids.add(e.getAsString());
        List<JsonObject> cards = owned(r.state, me, ids);
        if (cards == null || !fits(p, cards)) return BackendServer.Resp.error(400, 400, "the cards do not make this pack");
        r.state.pokerCards.get(me.userID).removeAll(cards);
        PointLogHandlers.gain(r.state, me, p.get("point").getAsLong(), "dailyPoker", p.get("title").getAsString());
        JsonObject o = new JsonObject();
        o.add("toastMsg", token(CLAIMED_TOAST));
        return BackendServer.Resp.ok(o);
    }

    /** POST admin/pokerPacks {ID, title, count, same ("rank" | "suit", absent: any cards), point}: adds or replaces a pack. */
    static BackendServer.Resp adminPokerPack(BackendServer.Req r) {
        r.state.pokerPacks.put(r.str("ID"), r.body.deepCopy());
        return BackendServer.Resp.ok(r.body);
    }

    /** POST admin/pokerCards {userID, cards: [{suit, rank}]}: gives a user these cards -> the cards with their IDs. */
    static BackendServer.Resp adminPokerCards(BackendServer.Req r) {
        State.User u = r.state.users.get(r.str("userID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.body.getAsJsonArray("cards")) {
            out.add(deal(r.state, u, e.getAsJsonObject().get("suit").getAsInt(), e.getAsJsonObject().get("rank").getAsInt()));
        }
        return BackendServer.Resp.ok(out);
    }
}
