// Stand-in of the app's backend (not the app, not the real service): promo codes. The operator adds
// codes (admin/coupons, no app calls it); a user redeems a code once (PUT api/v1/coupons/{code}/used, or
// PATCH api/v1/coupons/{code} from My points; its points, if any, are a gain) and reads their history.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CouponHandlers {

    private CouponHandlers() {}

    /** POST admin/coupons {code, campaignName, campaignContent, campaignURL, redeemImageURL, redeemMsg, rewardCode, point}. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("code").isEmpty()) return BackendServer.Resp.error(400, 400, "a promo code needs code");
        r.state.coupons.put(r.str("code"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** PUT api/v1/coupons/{code}/used -> PromoCodeApplyApiResponseModel {campaignURL, redeemImageURL, redeemMsg, rewardCode}. */
    static BackendServer.Resp redeem(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject c = r.state.coupons.get(r.groups[0]);
        BackendServer.Resp refused = use(r, me, c);
        if (refused != null) return refused;
        JsonObject o = new JsonObject();
        for (String f : new String[] {"campaignURL", "redeemImageURL", "redeemMsg", "rewardCode"}) o.addProperty(f, str(c, f));
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/coupons/{code} (My points) -> ApplyCouponResult {beginTime, campaignID, category, code, couponID, endTime, point, type}. */
    static BackendServer.Resp redeemForPoints(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject c = r.state.coupons.get(r.groups[0]);
        BackendServer.Resp refused = use(r, me, c);
        if (refused != null) return refused;
        JsonObject o = new JsonObject();
        o.addProperty("beginTime", c.has("beginTime") ? c.get("beginTime").getAsInt() : 0);
        o.addProperty("endTime", c.has("endTime") ? c.get("endTime").getAsInt() : 0);
        o.addProperty("campaignID", str(c, "campaignName"));
        o.addProperty("category", 0);
        o.addProperty("code", r.groups[0]);
        o.addProperty("couponID", r.groups[0]);
        o.addProperty("point", c.has("point") ? c.get("point").getAsInt() : 0);
        o.addProperty("type", 0);
        return BackendServer.Resp.ok(o);
    }

    /** Wrong codes a user may enter before the next is refused with 2004. */
    static final int MAX_WRONG_CODES = 5;

    /**
     * Redeems c for me once (its points, if any, are a gain); an error answer if it can't be, in the codes
     * SettingsMyPointFragment.showCouponResult reads: 2001 outside its time, 2002 used, 2003 no such code
     * (with remainingRetryCount), 2004 too many wrong codes.
     */
    private static BackendServer.Resp use(BackendServer.Req r, State.User me, JsonObject c) {
        int wrong = r.state.wrongCoupons.getOrDefault(me.userID, 0);
        if (wrong >= MAX_WRONG_CODES) return BackendServer.Resp.error(400, 2004, "too many wrong promo codes");
        if (c == null) {
            r.state.wrongCoupons.put(me.userID, ++wrong);
            JsonObject o = new JsonObject();
            o.addProperty("errorCode", 2003);
            o.addProperty("errorMessage", "no such promo code");
            o.addProperty("remainingRetryCount", MAX_WRONG_CODES - wrong);
            return new BackendServer.Resp(404, o.toString());
        }
        long now = System.currentTimeMillis() / 1000;
        if (c.has("beginTime") && c.get("beginTime").getAsLong() > now
                || c.has("endTime") && c.get("endTime").getAsLong() > 0 && c.get("endTime").getAsLong() < now)
            return BackendServer.Resp.error(400, 2001, "promo code outside its time");
        String code = r.groups[0];
        List<State.Redemption> mine = r.state.redemptions.computeIfAbsent(me.userID, k -> new ArrayList<>());
        for (State.Redemption x : mine) {
            if (x.code().equals(code)) return BackendServer.Resp.error(400, 2002, "promo code already used");
        }
        mine.add(new State.Redemption(code, System.currentTimeMillis() / 1000));
        if (c.has("point") && c.get("point").getAsLong() > 0) {
            PointLogHandlers.gain(r.state, me, c.get("point").getAsLong(), "coupon", str(c, "campaignName"));
        }
        return null;
    }

    /** GET api/v1/coupons/history?count=&cursor= -> PromoCodeHistoryModels {histories, cursor}, newest first. */
    static BackendServer.Resp history(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<State.Redemption> mine = r.state.redemptions.getOrDefault(me.userID, new ArrayList<>());
        int from = r.qInt("cursor", 0), count = r.qInt("count", 30);
        JsonArray histories = new JsonArray();
        int i = from;
        for (; i < mine.size() && histories.size() < count; i++) {
            State.Redemption x = mine.get(mine.size() - 1 - i);
            JsonObject c = r.state.coupons.get(x.code());
            JsonObject h = new JsonObject();
            h.addProperty("campaignName", str(c, "campaignName"));
            h.addProperty("campaignContent", str(c, "campaignContent"));
            h.addProperty("campaignURL", str(c, "campaignURL"));
            h.addProperty("redeemTime", x.time());
            h.addProperty("rewardCode", str(c, "rewardCode"));
            h.addProperty("rewardMsg", str(c, "redeemMsg"));
            histories.add(h);
        }
        JsonObject o = new JsonObject();
        o.add("histories", histories);
        o.addProperty("cursor", i < mine.size() ? String.valueOf(i) : "");
        return BackendServer.Resp.ok(o);
    }

    private static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }
}
