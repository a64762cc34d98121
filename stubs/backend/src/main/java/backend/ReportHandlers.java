// Stand-in of the app's backend (not the app, not the real service): reports of users and live streams
// (gateway actions reportUserAction, reportLiveAction) kept for the operator's review (admin/reports; no app calls it).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ReportHandlers {

    private ReportHandlers() {}

    /** Gateway reportUserAction {reportedUserID, reason, message} (ApiManager.reportUserAction). */
    static BackendServer.Resp reportUser(BackendServer.Req r) {
        return report(r, 0, r.str("message"));
    }

    /** Gateway reportLiveAction {reportedUserID, livestreamID, reason} (ApiManager.reportLiveAction). */
    static BackendServer.Resp reportLive(BackendServer.Req r) {
        int live = r.body.has("livestreamID") ? r.body.get("livestreamID").getAsInt() : 0;
        if (!r.state.lives.containsKey(live)) return BackendServer.Resp.error(404, 404, "no such live stream");
        return report(r, live, "");
    }

    private static BackendServer.Resp report(BackendServer.Req r, int liveStreamID, String message) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!r.state.users.containsKey(r.str("reportedUserID"))) return BackendServer.Resp.error(404, 404, "no such user");
        r.state.reports.add(new State.Report(me.userID, r.str("reportedUserID"), liveStreamID, r.str("reason"), message,
                System.currentTimeMillis() / 1000));
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return BackendServer.Resp.ok(o);
    }

    /** GET admin/reports?reportedUserID= : the reports waiting for review, oldest first. */
    static BackendServer.Resp queue(BackendServer.Req r) {
        String reported = r.q("reportedUserID", "");
        JsonArray a = new JsonArray();
        for (State.Report p : r.state.reports) {
            if (!reported.isEmpty() && !reported.equals(p.reportedUserID())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("reporterUserID", p.reporterUserID());
            o.addProperty("reportedUserID", p.reportedUserID());
            o.addProperty("livestreamID", p.liveStreamID());
            o.addProperty("reason", p.reason());
            o.addProperty("message", p.message());
            o.addProperty("time", p.time());
            a.add(o);
        }
        return BackendServer.Resp.ok(a);
    }
}
