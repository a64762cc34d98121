// Stand-in of the app's backend (not the app, not the real service): a streamer's earnings logs and income
// overview, from the gifts they received (points) and the streams they made (duration). No money is paid
// out here, so revenue and paid stay 0; nothing is ever bought (api/v1/pay... is unpaid), so the payment
// log is empty. Days and months are UTC.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MoneyLogHandlers {

    private MoneyLogHandlers() {}

    private static LocalDate day(long seconds) {
        return LocalDate.ofEpochDay(Math.floorDiv(seconds, 86400));
    }

    /** Gift points received by the user per UTC day. */
    private static TreeMap<LocalDate, Long> pointsByDay(State state, String userID) {
        TreeMap<LocalDate, Long> days = new TreeMap<>();
        for (State.GiftSent s : state.giftsSent) if (s.toUserID().equals(userID)) days.merge(day(s.time()), s.point(), Long::sum);
        return days;
    }

    /**
     * GET api/v1/money/log/point?count&cursor, GET api/v1/money/log/revenue?cursor&limit&category -> RevenueLogModel
     * {logs: one a day with gift points received (year, month, day, timestamp, point, revenue 0), newest first; cursor}.
     */
    static BackendServer.Resp logs(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<Map.Entry<LocalDate, Long>> days = new ArrayList<>(pointsByDay(r.state, me.userID).descendingMap().entrySet());
        int from = r.qInt("cursor", 0), to = Math.min(days.size(), from + Math.max(1, r.qInt("count", r.qInt("limit", 10))));
        JsonArray logs = new JsonArray();
        for (int i = from; i < to; i++) {
            LocalDate d = days.get(i).getKey();
            JsonObject l = new JsonObject();
            l.addProperty("year", d.getYear());
            l.addProperty("month", d.getMonthValue());
            l.addProperty("day", d.getDayOfMonth());
            l.addProperty("timestamp", d.atStartOfDay(ZoneOffset.UTC).toEpochSecond());
            l.addProperty("point", days.get(i).getValue());
            l.addProperty("revenue", 0.0);
            l.addProperty("paid", 0);
            logs.add(l);
        }
        JsonObject o = new JsonObject();
        o.add("logs", logs);
        o.addProperty("count", logs.size());
        o.addProperty("cursor", to < days.size() ? String.valueOf(to) : "");
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/money/log/payment?cursor&limit -> PaymentLogModel: no payment is ever made here. */
    static BackendServer.Resp payments(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.add("logs", new JsonArray());
        o.addProperty("cursor", "");
        return BackendServer.Resp.ok(o);
    }

    /** Seconds the user streamed on days from..to (inclusive). */
    private static long streamed(State state, String userID, LocalDate from, LocalDate to) {
        long sum = 0, now = System.currentTimeMillis() / 1000;
        for (State.Live l : state.lives.values()) {
            if (!l.userID.equals(userID)) continue;
            LocalDate d = day(l.beginTime);
            if (!d.isBefore(from) && !d.isAfter(to)) sum += (l.ended ? l.endTime : now) - l.beginTime;
        }
        return sum;
    }

    private static JsonObject period(State state, String userID, TreeMap<LocalDate, Long> points, LocalDate from, LocalDate to) {
        JsonObject o = new JsonObject();
        o.addProperty("point", points.subMap(from, true, to, true).values().stream().mapToLong(Long::longValue).sum());
        o.addProperty("streamDuration", streamed(state, userID, from, to));
        return o;
    }

    /** GET api/v1/users/{id}/activities/income/overview -> OverviewIncomeModel (the last 7 days oldest first, this and last month). */
    static BackendServer.Resp overview(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!me.userID.equals(r.groups[0])) return BackendServer.Resp.error(403, 403, "only your own income");
        TreeMap<LocalDate, Long> points = pointsByDay(r.state, me.userID);
        LocalDate today = LocalDate.now(ZoneOffset.UTC), monthStart = today.withDayOfMonth(1);
        JsonArray recent = new JsonArray();
        for (int i = 6; i >= 0; i--) recent.add(period(r.state, me.userID, points, today.minusDays(i), today.minusDays(i)));
        JsonObject o = new JsonObject();
        o.add("recentDays", recent);
        o.add("thisMonth", period(r.state, me.userID, points, monthStart, today));
        o.addProperty("lastMonthPoint", period(r.state, me.userID, points, monthStart.minusMonths(1), monthStart.minusDays(1)).get("point").getAsLong());
        o.addProperty("lastMonthPaidRevenue", 0.0);
        o.addProperty("lastMonthRank", "");
        o.addProperty("bbfuEntryEnable", false);
        return BackendServer.Resp.ok(o);
    }

    /** Gateway getPayments {offset, count} (RevenueMoneyActivity) -> [PaymentModel]: no money is paid out here. */
    static BackendServer.Resp payouts(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(new JsonArray());
    }

    /**
     * Gateway getTransferBalance (SettingGamePointActivity) -> TransferBalanceModel {balances: [{currency 1, amount}]}:
     * the caller's gift points; no game points (currency 2) are kept here, so none is listed.
     */
    static BackendServer.Resp transferBalance(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject b = new JsonObject();
        b.addProperty("currency", 1);
        b.addProperty("amount", me.point);
        JsonArray balances = new JsonArray();
        balances.add(b);
        JsonObject o = new JsonObject();
        o.add("balances", balances);
        return BackendServer.Resp.ok(o);
    }

    /** Gateway getUsageLogs / getChipLogs {cursor, count} (SettingGamePointActivity) -> {cursor, logs}: no game points move here. */
    static BackendServer.Resp gameLogs(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("cursor", "");
        o.add("logs", new JsonArray());
        return BackendServer.Resp.ok(o);
    }
}
