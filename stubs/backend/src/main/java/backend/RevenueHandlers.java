// Stand-in of the app's backend (not the app, not the real service): a streamer's revenue report
// (GET api/v1/money/report/revenue, RevenueReportModel): the points received in gifts this month
// (UTC). No money is paid out here, so the money fields stay 0. The operator's price lists of revenue in points
// (admin/moneyPlans) are the plans that GET api/v1/money/plan answers (MoneyPlanModel, PointConversionActivity).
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

    /** POST admin/moneyPlans {planID, options: [MoneyPlanModel.Options...]}: the operator adds or replaces a plan. */
    static BackendServer.Resp adminPlan(BackendServer.Req r) {
        if (r.str("planID").isEmpty() || !r.body.has("options")) return BackendServer.Resp.error(400, 400, "needs planID and options");
        r.state.moneyPlans.put(r.str("planID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/money/plan?planID= -> {options} of that plan, none if the operator set none. */
    static BackendServer.Resp plan(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject plan = r.state.moneyPlans.get(r.q("planID", ""));
        JsonObject o = new JsonObject();
        o.add("options", plan == null ? new com.google.gson.JsonArray() : plan.get("options"));
        return BackendServer.Resp.ok(o);
    }
}
