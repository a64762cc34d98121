// Stand-in of the app's backend (not the app, not the real service): the daily check-in
// (POST api/v1/dailyquest/signIn, CheckInModel as ApiManager.dailyCheckIn reads it): one a day (UTC),
// counting the days in a row within a 7-day period.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

final class DailyQuestHandlers {

    static final int PERIOD_DAYS = 7;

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
            o.add("dailySignInRewards", new JsonArray());
            return BackendServer.Resp.ok(o);
        }
        if (first) {
            long inRow = last != null && last[0] == today - 1 ? last[1] + 1 : 1;
            last = new long[] {today, inRow};
            r.state.checkIns.put(me.userID, last);
        }
        JsonObject o = new JsonObject();
        o.addProperty("days", (int) ((last[1] - 1) % PERIOD_DAYS) + 1);
        o.addProperty("first", first);
        o.addProperty("periodDays", PERIOD_DAYS);
        o.add("rewards", new JsonArray());
        o.add("dailySignInRewards", new JsonArray());
        o.add("bigRewards", new JsonArray());
        o.add("actions", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/dailyquest/newbie (NewUserTaskActivityPresenterImpl) -> [Task]: no newbie task is set up here. */
    static BackendServer.Resp newbieTasks(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(new JsonArray());
    }

    /** GET api/v1/dailyPoker (PokerMyPossessionImpl) -> DailyPokerInfoModel: no poker cards or reward packs are given here. */
    static BackendServer.Resp poker(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.add("cardsOwned", new JsonArray());
        o.add("rewardPacks", new JsonArray());
        o.add("rules", new JsonArray());
        return BackendServer.Resp.ok(o);
    }
}
