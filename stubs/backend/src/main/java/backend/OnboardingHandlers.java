// Stand-in of the app's backend (not the app, not the real service): the new user's onboarding flow per region
// (api/v1/onboarding/config -> OnBoardingConfigModel {pages, labels, region, enable}), as the operator sets it
// (admin/onboarding); a region the operator has not set has no onboarding (enable false). A device that names no
// region (it came by no region link) gets the onboarding the operator set without one.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class OnboardingHandlers {

    private OnboardingHandlers() {}

    /** POST admin/onboarding {region, pages: [page types], labels: [{labelID, imageURL, name}], enable}. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        r.state.onboarding.put(r.str("region"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/onboarding/config?region= (ApiClient.getOnBoardingConfig). */
    static BackendServer.Resp config(BackendServer.Req r) {
        String region = r.q("region", "");
        JsonObject set = r.state.onboarding.get(region);
        if (set != null) return BackendServer.Resp.ok(set);
        JsonObject o = new JsonObject();
        o.add("pages", new JsonArray());
        o.add("labels", new JsonArray());
        o.addProperty("region", region);
        o.addProperty("enable", false);
        return BackendServer.Resp.ok(o);
    }
}
