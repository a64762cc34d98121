// Stand-in of the app's backend (not the app, not the real service): the point products on sale
// (GET api/v1/pay/product/pointIAPInfo, ProductListModel), as the operator set them (admin/iapProducts),
// and whether the user is barred from buying (GET api/v1/pay/iap/blockedInfo: no one is).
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

    /** -> {isIAPBlocked false} to a signed-in user: no user is barred from buying here. */
    static BackendServer.Resp blockedInfo(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("isIAPBlocked", false);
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
