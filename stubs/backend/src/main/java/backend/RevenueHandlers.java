// Stand-in of the app's backend (not the app, not the real service): a streamer's revenue report
// (GET api/v1/money/report/revenue, RevenueReportModel): the points received in gifts this month
// (UTC). No money is paid out here, so the money fields stay 0.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

final class RevenueHandlers {

    private RevenueHandlers() {}

    static BackendServer.Resp report(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long monthStart = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        long points = 0;
        for (State.GiftSent s : r.state.giftsSent) {
            if (s.toUserID().equals(me.userID) && s.time() >= monthStart) points += s.point();
        }
        JsonObject o = new JsonObject();
        o.addProperty("thisMonthPoints", points);
        for (String money : new String[] {"paidRevenue", "thisMonthRevenue", "todayRevenue", "totalRevenue", "totalReward",
                "unpaidLockRevenue", "unpaidRevenue"}) {
            o.addProperty(money, 0);
        }
        o.addProperty("bbfuEntryEnable", false);
        return BackendServer.Resp.ok(o);
    }
}
