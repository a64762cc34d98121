// Stand-in of the app's backend (not the app, not the real service): paid (locked) live streams. The operator makes a
// stream premium at a price (admin/lives/{id}/premium; no app calls it); a viewer unlocks it with points
// (UnLockRoomPresenterImpl -> ApiClient.unlockLiveStream), paid to the streamer. The stream's LiveModel carries
// premiumContent {premiumType 1, price, beginTime, paymentInfo {unlockCount, paid (by this viewer)}}.
package backend;

import com.google.gson.JsonObject;

final class UnlockHandlers {

    private UnlockHandlers() {}

    /** POST admin/lives/{id}/premium {price}: the stream is locked for viewers until each pays the price. */
    static BackendServer.Resp adminPremium(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        long price = r.body.has("price") ? r.body.get("price").getAsLong() : 0;
        if (price <= 0) return BackendServer.Resp.error(400, 400, "a premium stream needs a price > 0");
        r.state.premiums.computeIfAbsent(l.liveStreamID, id -> new State.Premium()).price = price;
        return BackendServer.Resp.ok(LiveHandlers.liveJson(r.state, l, null));
    }

    /** POST api/v1/lives/{id}/unlock: the caller pays the stream's price once (errorCode 16 when short). */
    static BackendServer.Resp unlock(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (l.ended) return BackendServer.Resp.error(400, 37, "live stream already ended");
        State.Premium p = r.state.premiums.get(l.liveStreamID);
        if (p == null) return BackendServer.Resp.error(400, 400, "the stream is not locked");
        if (!p.unlocked.contains(me.userID) && !l.userID.equals(me.userID)) {
            if (me.point < p.price) return BackendServer.Resp.error(400, 16, "not enough points");
            me.point -= p.price;
            r.state.users.get(l.userID).point += p.price;
            p.unlocked.add(me.userID);
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** Adds premiumContent to a stream's LiveModel JSON as the given viewer sees it (nothing for a free stream). */
    static void premiumContent(State state, State.Live l, String viewerID, JsonObject live) {
        State.Premium p = state.premiums.get(l.liveStreamID);
        if (p == null) return;
        JsonObject payment = new JsonObject();
        payment.addProperty("isEnableUnlockCountOnUI", true);
        payment.addProperty("unlockCount", p.unlocked.size());
        payment.addProperty("paid", viewerID != null && (p.unlocked.contains(viewerID) || l.userID.equals(viewerID)));
        JsonObject content = new JsonObject();
        content.addProperty("premiumType", 1);
        content.addProperty("price", p.price);
        content.addProperty("beginTime", l.beginTime);
        content.addProperty("endTime", 0);
        content.add("paymentInfo", payment);
        live.add("premiumContent", content);
    }
}
