// Stand-in of the app's backend (not the app, not the real service): live commerce (marketplace)
// settings of a seller: the shop pages the operator set (admin/shopConfig {marketplaceUrl, faqUrl}; the config
// then turns the marketplace on), the operator's sellers (admin/sellers {userID}: their profile's shopInfo says so)
// and whether the user sells in their streams (PUT api/v1/shop/shopMode {enableShop}).
package backend;

import com.google.gson.JsonObject;

final class ShopHandlers {

    private ShopHandlers() {}

    static BackendServer.Resp adminConfig(BackendServer.Req r) {
        r.state.shopConfig = r.body;
        return BackendServer.Resp.ok(r.body);
    }

    /** POST admin/sellers {userID}: the user becomes a seller. */
    static BackendServer.Resp adminSeller(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.str("userID"))) return BackendServer.Resp.error(404, 404, "no such user");
        r.state.sellers.add(r.str("userID"));
        return BackendServer.Resp.ok(r.body);
    }

    /** The profile's shopInfo (UserModel.ShopInfo) of a seller, else null. */
    static JsonObject shopInfo(State state, String userID) {
        if (!state.sellers.contains(userID)) return null;
        JsonObject o = new JsonObject();
        o.addProperty("isCommerceSeller", true);
        if (state.shopConfig != null && state.shopConfig.has("marketplaceUrl")) o.add("marketplaceUrl", state.shopConfig.get("marketplaceUrl"));
        return o;
    }

    /** GET api/v1/shop/info -> MarketplaceShopInfoData {enableShop, marketplaceUrl, faqUrl}. */
    static BackendServer.Resp info(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("enableShop", r.state.shopsOn.contains(me.userID));
        for (String url : new String[] {"marketplaceUrl", "faqUrl"}) {
            if (r.state.shopConfig != null && r.state.shopConfig.has(url)) o.add(url, r.state.shopConfig.get(url));
        }
        return BackendServer.Resp.ok(o);
    }

    /** PUT api/v1/shop/shopMode {enableShop}. */
    static BackendServer.Resp mode(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!r.body.has("enableShop")) return BackendServer.Resp.error(400, 400, "enableShop required");
        if (r.body.get("enableShop").getAsBoolean()) r.state.shopsOn.add(me.userID);
        else r.state.shopsOn.remove(me.userID);
        return BackendServer.Resp.ok(new JsonObject());
    }
}
