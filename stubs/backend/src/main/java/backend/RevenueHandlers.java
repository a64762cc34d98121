// Stand-in of the app's backend (not the app, not the real service): a streamer's revenue report
// (GET api/v1/money/report/revenue, RevenueReportModel): the points received in gifts this month
// (UTC). No money is paid out here: the unpaid revenue (and the part of it locked) is what the operator sets
// (admin/revenue), the other money fields stay 0. The operator's price lists of revenue in points (admin/moneyPlans)
// are the plans that GET api/v1/money/plan answers (MoneyPlanModel, PointConversionActivity); POST api/v1/money
// converts unpaid revenue into points by one of a plan's options (ApiManager.requestMoneyByPlan, TransferModel).
package backend;

import com.google.gson.JsonObject;


final class RevenueHandlers {

    private RevenueHandlers() {}

    static BackendServer.Resp report(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long points = r.state.giftPointsThisMonth(s -> s.toUserID().equals(me.userID));
        JsonObject o = new JsonObject();
        o.addProperty("thisMonthPoints", points);
        for (String money : new String[] {"paidRevenue", "thisMonthRevenue", "todayRevenue", "totalRevenue", "totalReward"}) {
            o.addProperty(money, 0);
        }
        double[] unpaid = r.state.unpaidRevenue.getOrDefault(me.userID, new double[2]);
        o.addProperty("unpaidRevenue", unpaid[0]);
        o.addProperty("unpaidLockRevenue", unpaid[1]);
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

    /** POST admin/revenue {userID, unpaidRevenue, unpaidLockRevenue}: the operator sets a streamer's unpaid revenue. */
    static BackendServer.Resp adminRevenue(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.str("userID"))) return BackendServer.Resp.error(404, 404, "no such user");
        double[] unpaid = {r.body.get("unpaidRevenue").getAsDouble(),
                r.body.has("unpaidLockRevenue") ? r.body.get("unpaidLockRevenue").getAsDouble() : 0};
        r.state.unpaidRevenue.put(r.str("userID"), unpaid);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * POST api/v1/money {fromCurrency 3 (revenue), fromNet, toUserID, toCurrency 1 (points), productID, planID}: takes
     * fromNet of the caller's unlocked unpaid revenue and gives the option's toGross points -> TransferModel {from, to}.
     * More than the unlocked revenue is refused with errorCode 16, which the app reads as not enough.
     */
    static BackendServer.Resp convert(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject plan = r.state.moneyPlans.get(r.str("planID"));
        JsonObject option = null;
        if (plan != null) {
            for (com.google.gson.JsonElement e : plan.getAsJsonArray("options")) {
                if (r.str("productID").equals(e.getAsJsonObject().get("productID").getAsString())) option = e.getAsJsonObject();
            }
        }
        if (option == null) return BackendServer.Resp.error(400, 400, "no such plan option");
        double[] unpaid = r.state.unpaidRevenue.getOrDefault(me.userID, new double[2]);
        long fromNet = r.body.get("fromNet").getAsLong();
        if (fromNet <= 0 || fromNet > unpaid[0] - unpaid[1]) return BackendServer.Resp.error(400, 16, "not enough revenue");
        unpaid[0] -= fromNet;
        r.state.unpaidRevenue.put(me.userID, unpaid);
        long points = option.get("toGross").getAsLong();
        PointLogHandlers.gain(r.state, me, points, "revenue", "revenue conversion");
        JsonObject from = new JsonObject();
        from.addProperty("currency", 3);
        from.addProperty("net", fromNet);
        JsonObject to = new JsonObject();
        to.addProperty("currency", 1);
        to.addProperty("net", points);
        JsonObject o = new JsonObject();
        o.add("from", from);
        o.add("to", to);
        return BackendServer.Resp.ok(o);
    }
}
