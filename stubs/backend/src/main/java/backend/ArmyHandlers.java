// Stand-in of the app's backend (not the app, not the real service): the army (a streamer's subscribers). Army
// subscriptions are only bought (api/v1/pay... is never paid here), so no one subscribes: subscription lists and
// army teams are empty. The operator opens the army in a region (admin/army/regions) and lists the plans on sale
// (admin/army/merchandise, api/v1/pay/iap/army/merchandise: listed, never sold; a plan on sale qualifies for purchase
// in an army region, api/v1/pay/iap/merchandise/checkQualification, but is never paid); the army streamer search
// and the gift recipients (the viewers in a stream now) come from the users and streams here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ArmyHandlers {

    private ArmyHandlers() {}

    /** POST admin/army/regions {region, enable}: the operator opens or closes army subscriptions in a region. */
    static BackendServer.Resp adminRegion(BackendServer.Req r) {
        if (r.str("region").isEmpty()) return BackendServer.Resp.error(400, 400, "needs region");
        if (r.body.has("enable") && r.body.get("enable").getAsBoolean()) r.state.armyRegions.add(r.str("region"));
        else r.state.armyRegions.remove(r.str("region"));
        return available(r.str("region"), r);
    }

    /** GET api/v1/army/available/{region} (ApiClient.getArmyIsAvailable) -> ArmyIsAvailable {enable}. */
    static BackendServer.Resp available(BackendServer.Req r) {
        return available(r.groups[0], r);
    }

    private static BackendServer.Resp available(String region, BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("enable", r.state.armyRegions.contains(region));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/army/subscriptions (ArmyApi.getArmySubscriptions) -> [NetworkArmySubsRecord]: the caller's, none (never paid). */
    static BackendServer.Resp subscriptions(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(new JsonArray());
    }

    /**
     * GET api/v1/army/overview/{userID}/streamer|viewer (ArmyApi, ApiClient) -> NetworkArmyOverview / Army: that
     * streamer's army - no subscriber teams or subscribed users (none paid), level 0.
     */
    static BackendServer.Resp overview(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        JsonObject o = new JsonObject();
        o.add("subscriberTeams", new JsonArray());
        o.add("subscribedUsers", new JsonArray());
        o.addProperty("level", 0);
        o.add("levelRules", new JsonArray());
        o.addProperty("enableArmyOnlyStream", false);
        o.addProperty("subscriberTotalCount", 0);
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/lives/animation/{token}/received (ArmyApi): a subscription's animation seen; none exist (nobody subscribes) -> 404. */
    static BackendServer.Resp animationReceived(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.error(404, 404, "no such animation");
    }

    /** POST api/v1/army/invitation {userIDs} (ApiClient.postArmyInvitation): the streamer invites users; each must exist. */
    static BackendServer.Resp invite(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        for (var id : r.body.getAsJsonArray("userIDs")) {
            if (!r.state.users.containsKey(id.getAsString())) return BackendServer.Resp.error(404, 404, "no such user");
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** POST admin/army/merchandise {sellingChannel, products}: the operator lists the army plans sold on a channel (2 subscriptions, 55 gifts). */
    static BackendServer.Resp adminMerchandise(BackendServer.Req r) {
        if (!r.body.has("sellingChannel") || !r.body.has("products") || !r.body.get("products").isJsonArray()) {
            return BackendServer.Resp.error(400, 400, "needs sellingChannel and products");
        }
        r.state.armyMerchandise.put(r.body.get("sellingChannel").getAsInt(), r.body.getAsJsonArray("products"));
        return BackendServer.Resp.ok(r.body);
    }

    /**
     * GET api/v1/pay/iap/army/merchandise?sellingChannel=&streamerID= (ArmyApi) -> [NetworkArmySubsProduct]: the
     * channel's plans for a streamer of an army region, none for a streamer elsewhere. Listing only: nothing is sold.
     */
    static BackendServer.Resp merchandise(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        State.User streamer = r.state.users.get(r.q("streamerID", ""));
        if (streamer == null) return BackendServer.Resp.error(404, 404, "no such user");
        JsonArray plans = r.state.armyMerchandise.get(r.qInt("sellingChannel", 0));
        if (plans == null || !r.state.armyRegions.contains(streamer.region)) return BackendServer.Resp.ok(new JsonArray());
        return BackendServer.Resp.ok(plans.deepCopy());
    }

    /**
     * POST api/v1/pay/iap/merchandise/checkQualification {merchandiseId, region, ...} (ApiClient.verifyPurchaseEligibility):
     * an army plan qualifies while it is on sale in the caller's region, else 7004 (not qualified); other merchandise
     * is never sold here (unpaid). Qualifying buys nothing: the order and the payment stay unpaid.
     */
    static BackendServer.Resp checkQualification(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        boolean armyPlan = false;
        for (JsonArray plans : r.state.armyMerchandise.values()) {
            for (var plan : plans) armyPlan |= r.str("merchandiseId").equals(plan.getAsJsonObject().get("merchandiseID").getAsString());
        }
        if (!armyPlan) return LiveHandlers.unpaid(r);
        if (!r.state.armyRegions.contains(r.user().region)) return BackendServer.Resp.error(400, 7004, "not qualified: the army is closed in your region");
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/army/search?query=&count= (ArmyStreamersNetworkDataSource) -> [NetworkArmyStreamer]: users of an army region whose openID or name holds the query. */
    static BackendServer.Resp search(BackendServer.Req r) {
        String q = r.q("query", "").toLowerCase();
        int count = r.qInt("count", 20);
        JsonArray a = new JsonArray();
        for (State.User u : r.state.users.values()) {
            if (a.size() >= count) break;
            if (!r.state.armyRegions.contains(u.region)) continue;
            if (!u.openID.toLowerCase().contains(q) && !u.displayName.toLowerCase().contains(q)) continue;
            JsonObject o = UserHandlers.userJson(r.state, u, r.userID);
            o.addProperty("roomID", u.live != null ? u.live.liveStreamID : 0);
            a.add(o);
        }
        return BackendServer.Resp.ok(a);
    }

    /** GET api/v1/army/gift/{liveStreamID}/receivers?count=&cursor=&keyword= -> {viewers, cursor}: the viewers in that stream now, but the caller. */
    static BackendServer.Resp giftReceivers(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        String keyword = r.q("keyword", "").toLowerCase();
        int from = r.qInt("cursor", 0), count = r.qInt("count", 20), i = 0;
        JsonArray a = new JsonArray();
        for (String id : l.viewersNow) {
            State.User u = r.state.users.get(id);
            if (u == null || id.equals(r.userID) || !(u.openID.toLowerCase().contains(keyword) || u.displayName.toLowerCase().contains(keyword))) continue;
            if (i++ < from || a.size() >= count) continue;
            JsonObject o = CommentHandlers.displayUser(u);
            o.addProperty("name", u.name);
            o.addProperty("openID", u.openID);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("viewers", a);
        o.addProperty("cursor", from + a.size() < i ? String.valueOf(from + a.size()) : "");
        return BackendServer.Resp.ok(o);
    }
}
