// Stand-in of the app's backend (not the app, not the real service): the loyalty point store. The operator
// puts up prizes (admin/loyaltyPrizes: LoyaltyPrizeModel - prizeID, prizeName, type, category {itemID, subType,
// type}, options [{subPrizeID, point, expiryDay, online}], quota, quotaPerUser, region, ...) and the store's
// categories (admin/loyaltyPrizeCategories: PrizeCategory - categoryType, name {key}, subTypes). A user redeems
// a prize option with their loyalty points (a usage in the loyalty log), within the prize's quotas.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PrizeHandlers {

    private PrizeHandlers() {}

    /** POST admin/loyaltyPrizes {prizeID, ..., options, quota, quotaPerUser}. */
    static BackendServer.Resp adminPrize(BackendServer.Req r) {
        if (r.str("prizeID").isEmpty() || !r.body.has("options")) return BackendServer.Resp.error(400, 400, "a prize needs prizeID and options");
        r.state.loyaltyPrizes.put(r.str("prizeID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** POST admin/loyaltyPrizeCategories {categoryType, name, subTypes}. */
    static BackendServer.Resp adminCategory(BackendServer.Req r) {
        r.state.loyaltyPrizeCategories.add(r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/loyaltypoint/prize/category -> LoyaltyCategoryModel {categories}. */
    static BackendServer.Resp categories(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        r.state.loyaltyPrizeCategories.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("categories", a);
        return BackendServer.Resp.ok(o);
    }

    private static long redeemed(State state, String userID, String prizeID) {
        return state.loyaltyRedemptions.stream().filter(x -> x.get("prizeID").getAsString().equals(prizeID)
                && (userID == null || x.get("redeemerUserID").getAsString().equals(userID))).count();
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    /** The prize as the user sees it: the remaining quotas (0 quota: unlimited). */
    private static JsonObject view(State state, String userID, JsonObject p) {
        JsonObject o = p.deepCopy();
        String id = p.get("prizeID").getAsString();
        o.addProperty("quotaRemain", Math.max(0, intOf(p, "quota") - redeemed(state, null, id)));
        o.addProperty("quotaRemainPerUser", Math.max(0, intOf(p, "quotaPerUser") - redeemed(state, userID, id)));
        return o;
    }

    /** GET api/v1/loyaltypoint/prize?cursor&prizeID&mainCategory&count -> {prizes, nextCursor}. */
    static BackendServer.Resp prizes(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String prizeID = r.q("prizeID", ""), category = r.q("mainCategory", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : r.state.loyaltyPrizes.values()) {
            String type = p.has("category") ? p.getAsJsonObject("category").get("type").getAsString() : "";
            if ((prizeID.isEmpty() || prizeID.equals(p.get("prizeID").getAsString())) && (category.isEmpty() || category.equals(type)))
                found.add(view(r.state, me.userID, p));
        }
        int from = r.qInt("cursor", 0), to = Math.min(found.size(), from + Math.max(1, r.qInt("count", 20)));
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) page.add(found.get(i));
        JsonObject o = new JsonObject();
        o.add("prizes", page);
        o.addProperty("nextCursor", to < found.size() ? String.valueOf(to) : "");
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/loyaltypoint/redemption {prizeID, subPrizeID, receiverUserID, redeemerName, phoneNumber, mailingAddress}. */
    static BackendServer.Resp redeem(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject p = r.state.loyaltyPrizes.get(r.str("prizeID"));
        JsonObject option = null;
        if (p != null) for (JsonElement e : p.getAsJsonArray("options")) {
            if (e.getAsJsonObject().get("subPrizeID").getAsString().equals(r.str("subPrizeID"))) option = e.getAsJsonObject();
        }
        if (option == null) return BackendServer.Resp.error(404, 404, "no such prize");
        JsonObject v = view(r.state, me.userID, p);
        if (intOf(p, "quota") > 0 && v.get("quotaRemain").getAsInt() == 0 || intOf(p, "quotaPerUser") > 0 && v.get("quotaRemainPerUser").getAsInt() == 0)
            return BackendServer.Resp.error(400, 400, "no more of this prize");
        long point = option.get("point").getAsLong(), balance = 0;
        for (JsonObject log : r.state.loyaltyLogs.getOrDefault(me.userID, new ArrayList<>())) balance += log.get("gain").getAsLong() - log.get("usage").getAsLong();
        if (balance < point) return BackendServer.Resp.error(400, 400, "not enough loyalty points");
        long now = System.currentTimeMillis() / 1000;
        JsonObject log = new JsonObject();
        log.addProperty("timestamp", now);
        log.addProperty("gain", 0);
        log.addProperty("usage", point);
        log.addProperty("operationRegion", p.has("region") ? p.get("region").getAsString() : "");
        r.state.loyaltyLogs.computeIfAbsent(me.userID, k -> new ArrayList<>()).add(log);
        String receiver = r.str("receiverUserID").isEmpty() ? me.userID : r.str("receiverUserID");
        int days = intOf(option, "expiryDay");
        JsonObject x = new JsonObject();
        x.addProperty("orderID", String.valueOf(r.state.loyaltyRedemptions.size() + 1));
        x.addProperty("prizeID", p.get("prizeID").getAsString());
        x.addProperty("subPrizeID", r.str("subPrizeID"));
        x.addProperty("prizeName", p.has("prizeName") ? p.get("prizeName").getAsString() : "");
        x.addProperty("prizeType", intOf(p, "type"));
        x.addProperty("point", point);
        x.addProperty("createdAt", now);
        x.addProperty("receivedAt", now);
        x.addProperty("expiredAt", days > 0 ? now + days * 86400L : 0);
        x.addProperty("expiryDay", days);
        x.addProperty("receiverUserID", receiver);
        x.addProperty("redeemerUserID", me.userID);
        x.addProperty("redeemerOpenID", me.openID);
        x.addProperty("redeemerName", r.str("redeemerName"));
        x.addProperty("phoneNumber", r.str("phoneNumber"));
        x.addProperty("mailingAddress", r.str("mailingAddress"));
        x.addProperty("region", p.has("region") ? p.get("region").getAsString() : "");
        x.addProperty("status", 1);
        r.state.loyaltyRedemptions.add(x);
        return BackendServer.Resp.ok(x);
    }

    /** GET api/v1/loyaltypoint/redemption?orderId&prizeType&count&cursor -> RedeemData {redemptions (the caller's, newest first), nextCursor}. */
    static BackendServer.Resp redemptions(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String order = r.q("orderId", ""), type = r.q("prizeType", "");
        List<JsonObject> found = new ArrayList<>();
        for (int i = r.state.loyaltyRedemptions.size() - 1; i >= 0; i--) {
            JsonObject x = r.state.loyaltyRedemptions.get(i);
            if (!x.get("redeemerUserID").getAsString().equals(me.userID)) continue;
            if (!order.isEmpty() && !order.equals(x.get("orderID").getAsString()) || !type.isEmpty() && !type.equals(x.get("prizeType").getAsString())) continue;
            found.add(x);
        }
        int from = r.qInt("cursor", 0), to = Math.min(found.size(), from + Math.max(1, r.qInt("count", 20)));
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) page.add(found.get(i));
        JsonObject o = new JsonObject();
        o.add("redemptions", page);
        o.addProperty("nextCursor", to < found.size() ? String.valueOf(to) : "");
        return BackendServer.Resp.ok(o);
    }
}
