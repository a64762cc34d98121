// Stand-in of the app's backend (not the app, not the real service): a user's guardian (GuardianDialogFragment:
// ApiManager.GuardianBid, ApiManager.getGuardian). The highest bidder becomes the guardian for GUARDIAN_DAYS; the bid's
// points go from the bidder to the guarded user. Errors as the app reads them: 15 the bid is too low, 16 not enough points.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class GuardianHandlers {

    private GuardianHandlers() {}

    static final long GUARDIAN_DAYS = 7;
    static final long LOWEST_BID = 1000; // the dialog's lowest price and its +/- step

    /** POST api/v1/users/{id}/guardian/bid {bidPrice}: the caller bids to become that user's guardian. */
    static BackendServer.Resp bid(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User target = r.state.users.get(r.groups[0]);
        if (target == null) return BackendServer.Resp.error(404, 404, "no such user");
        if (target == me) return BackendServer.Resp.error(400, 400, "no guardian of oneself");
        long price = r.body.has("bidPrice") ? r.body.get("bidPrice").getAsLong() : 0;
        long now = System.currentTimeMillis() / 1000;
        State.Guardianship current = current(r.state, target.userID, now);
        if (current != null && current.ownerID().equals(me.userID)) return BackendServer.Resp.error(400, 15, "already the guardian");
        if (price < LOWEST_BID || current != null && price <= current.bidPrice()) return BackendServer.Resp.error(400, 15, "bid too low");
        if (me.point < price) return BackendServer.Resp.error(400, 16, "not enough points");
        me.point -= price;
        target.point += price;
        r.state.guardianships.add(new State.Guardianship(target.userID, me.userID, price, now, now + GUARDIAN_DAYS * 24 * 3600));
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/users/{id}/guardian -> GuardianModel {owner (UserModel), bidPrice, expireTime, historyOwners (newest first)}. */
    static BackendServer.Resp guardian(BackendServer.Req r) {
        State.User target = r.state.users.get(r.groups[0]);
        if (target == null) return BackendServer.Resp.error(404, 404, "no such user");
        long now = System.currentTimeMillis() / 1000;
        State.Guardianship current = current(r.state, target.userID, now);
        JsonObject o = new JsonObject();
        if (current != null) {
            o.add("owner", UserHandlers.userJson(r.state, r.state.users.get(current.ownerID()), r.userID));
            o.addProperty("bidPrice", current.bidPrice());
            o.addProperty("expireTime", current.expireTime());
        }
        JsonArray history = new JsonArray();
        for (int i = r.state.guardianships.size() - 1; i >= 0; i--) {
            State.Guardianship g = r.state.guardianships.get(i);
            if (!g.userID().equals(target.userID) || g == current) continue;
            State.User owner = r.state.users.get(g.ownerID());
            JsonObject h = new JsonObject();
            h.addProperty("userID", owner.userID);
            h.addProperty("displayName", owner.displayName);
            h.addProperty("picture", owner.picture);
            h.addProperty("bidPrice", g.bidPrice());
            h.addProperty("createTime", g.createTime());
            h.addProperty("expireTime", g.expireTime());
            history.add(h);
        }
        o.add("historyOwners", history);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/users/{id}/guardian/history?limit=&cursor= -> GuardianModel as above with one page of historyOwners; cursor: the next offset. */
    static BackendServer.Resp history(BackendServer.Req r) {
        BackendServer.Resp all = guardian(r);
        if (all.status != 200) return all;
        JsonObject o = com.google.gson.JsonParser.parseString(all.json).getAsJsonObject();
        JsonArray history = o.getAsJsonArray("historyOwners"), page = new JsonArray();
        int from = Math.max(0, r.qInt("cursor", 0)), limit = r.qInt("limit", 20);
        for (int i = from; i < history.size() && i < from + limit; i++) page.add(history.get(i));
        o.add("historyOwners", page);
        o.addProperty("cursor", from + limit < history.size() ? String.valueOf(from + limit) : "");
        return BackendServer.Resp.ok(o);
    }

    /** The latest guardianship of the user that has not expired, or null. */
    private static State.Guardianship current(State state, String userID, long now) {
        for (int i = state.guardianships.size() - 1; i >= 0; i--) {
            State.Guardianship g = state.guardianships.get(i);
            if (g.userID().equals(userID)) return g.expireTime() > now ? g : null;
        }
        return null;
    }
}
