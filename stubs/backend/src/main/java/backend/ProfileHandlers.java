// Stand-in of the app's backend (not the app, not the real service): a profile looked up by openID
// through the legacy path (ApiManager.getUserInfo) and the change of one's own openID.
package backend;

import com.google.gson.JsonObject;

final class ProfileHandlers {

    private ProfileHandlers() {}

    /**
     * POST api/v1/legacy/getUserInfo {targetOpenID} -> {"data": "<UserModel>"}; an unknown openID gives an
     * empty model (no userID), which the app takes as "not found".
     */
    static BackendServer.Resp legacyUserInfo(BackendServer.Req r) {
        String id = r.state.userIdByOpenId.get(r.str("targetOpenID").toLowerCase());
        State.User u = id == null ? null : r.state.users.get(id);
        return BackendServer.Resp.envelope(u == null ? new JsonObject() : UserHandlers.userJson(r.state, u, r.userID));
    }

    /**
     * POST api/v1/auth/changeOpenID {newOpenID} (UserApiService.postChangeOpenId): the caller's openID becomes
     * the new one if it is well-formed (as checkOpenIDAvailable), no other account holds it and a change is left
     * of the user's quota (openIDChangeQuota, which it takes); else 400.
     */
    static BackendServer.Resp changeOpenId(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String id = r.str("newOpenID");
        if (id.isEmpty() || id.length() > 20 || !id.matches("[A-Za-z0-9._]+")) {
            return BackendServer.Resp.error(400, 400, "wrong openID format");
        }
        String holder = r.state.userIdByOpenId.get(id.toLowerCase());
        if (holder != null && !holder.equals(me.userID)) return BackendServer.Resp.error(400, 400, "open_id_not_available");
        if (me.openIDChangeQuota <= 0) return BackendServer.Resp.error(400, 400, "no open ID change left");
        me.openIDChangeQuota--;
        r.state.userIdByOpenId.remove(me.openID.toLowerCase());
        me.openID = id;
        r.state.userIdByOpenId.put(id.toLowerCase(), me.userID);
        JsonObject o = new JsonObject();
        o.addProperty("openID", id);
        return BackendServer.Resp.ok(o);
    }
}
