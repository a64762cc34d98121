// Stand-in of the app's backend (not the app, not the real service): the point products on sale
// (GET api/v1/pay/product/pointIAPInfo, ProductListModel), as the operator set them (admin/iapProducts), the gift
// packages on sale (GET api/v1/pay/iap/merchandise, GiftPackageModel), as the operator set them (admin/giftPackages),
// whether the user is barred from buying (GET api/v1/pay/iap/blockedInfo: no one is) and a minor's monthly purchase
// limit (GET api/v1/pay/purchaseLimitationInfo, from the birthday kept).
// Listing is all: buying stays unpaid (api/v1/pay... otherwise answers 402), so no one holds the premium subscription
// (GET api/v1/premiumBaby/info).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class IapHandlers {

    private IapHandlers() {}

    /** POST admin/iapProducts {products: [ProductModel...], eventInfo?}: the catalogue replaced. */
    static BackendServer.Resp adminProducts(BackendServer.Req r) {
        if (!r.body.has("products") || !r.body.get("products").isJsonArray()) return BackendServer.Resp.error(400, 400, "products required");
        r.state.iapCatalogue = r.body;
        return BackendServer.Resp.ok(r.body);
    }

    /** -> {products, eventInfo?, isIAPBlocked false} to a signed-in user. */
    static BackendServer.Resp products(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = r.state.iapCatalogue == null ? new JsonObject() : r.state.iapCatalogue.deepCopy();
        if (!o.has("products")) o.add("products", new JsonArray());
        o.addProperty("isIAPBlocked", false);
        return BackendServer.Resp.ok(o);
    }

    /**
     * PUT admin/giftPackages {packages: [GiftPackageModel {merchandise {merchandiseID, products, bonuses}, addons {title,
     * titleImageURL, startHighlightTime, endTime, description}, status}], i18n: the words of its keys, which config/i18n
     * serves}: the gift packages replaced; DELETE: none.
     */
    static BackendServer.Resp adminGiftPackages(BackendServer.Req r) {
        if (r.method.equals("DELETE")) r.state.giftPackages = null;
        else if (!r.body.has("packages") || !r.body.get("packages").isJsonArray()) return BackendServer.Resp.error(400, 400, "packages required");
        else r.state.giftPackages = r.body;
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/pay/iap/merchandise?type= -> [GiftPackageModel] to a signed-in user: the packages on sale (listed, never sold). */
    static BackendServer.Resp giftPackages(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(r.state.giftPackages == null ? new JsonArray() : r.state.giftPackages.getAsJsonArray("packages").deepCopy());
    }

    /** -> {isIAPBlocked false} to a signed-in user: no user is barred from buying here. */
    static BackendServer.Resp blockedInfo(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("isIAPBlocked", false);
        return BackendServer.Resp.ok(o);
    }

    /** A minor's purchase limit in a calendar month (UTC), in US dollars. */
    static final int MINOR_MONTHLY_LIMIT_USD = 50;

    /**
     * -> PurchaseQuotaResponse to a signed-in minor (the birthday kept says under 18): the month's limit, all of it
     * left, as nothing is bought here; anyone else has no limit: errorCode 71002, which the app reads as disabled.
     */
    static BackendServer.Resp purchaseLimitation(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject birthday = new JsonObject();
        BirthdayHandlers.add(r.state, me, birthday);
        if (!birthday.has("isUnderaged") || birthday.get("isUnderaged").getAsInt() != 1) {
            return BackendServer.Resp.error(400, 71002, "purchase limitation disabled");
        }
        java.time.LocalDate month = java.time.LocalDate.now(java.time.ZoneOffset.UTC).withDayOfMonth(1);
        JsonObject o = new JsonObject();
        o.addProperty("purchaseLimitation", MINOR_MONTHLY_LIMIT_USD);
        o.addProperty("remainingQuota", MINOR_MONTHLY_LIMIT_USD);
        o.addProperty("currency", "USD");
        o.addProperty("purchaseLimitationUSD", MINOR_MONTHLY_LIMIT_USD);
        o.addProperty("remainingQuotaUSD", MINOR_MONTHLY_LIMIT_USD);
        o.addProperty("startTime", month.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
        o.addProperty("endTime", month.plusMonths(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond() - 1);
        o.addProperty("resetTime", month.plusMonths(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
        o.addProperty("timezoneOffset", 0);
        return BackendServer.Resp.ok(o);
    }

    /** -> PremiumBabyModel {status 0, expiredTime 0} to a signed-in user: nothing is bought here, so no subscription runs. */
    static BackendServer.Resp premiumBaby(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("expiredTime", 0);
        return BackendServer.Resp.ok(o);
    }
}
