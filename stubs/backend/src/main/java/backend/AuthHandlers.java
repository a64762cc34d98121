// Stand-in of the app's backend (not the app, not the real service): sign-up by phone (code, verify,
// register), openID check, sign-in with openID/phone + password, token refresh. Field names as the
// app writes and reads them (ApiClient maps, model/api/Register, RegisterResponse, MigrateRefreshModel,
// ApiManager.loginAction). No SMS is sent: the code is printed on this server's console.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AuthHandlers {

    private AuthHandlers() {}

    /** ApiClient.sendPhoneVerificationCode: requestID, countryCallingCode, phoneNumber (signature not checked). */
    static BackendServer.Resp sendPhoneCode(BackendServer.Req r) {
        String requestID = r.str("requestID");
        String phone = r.str("phoneNumber");
        if (requestID.isEmpty() || phone.isEmpty()) return BackendServer.Resp.error(400, 400, "requestID and phoneNumber required");
        State.Verification v = new State.Verification();
        v.requestID = requestID;
        v.countryCallingCode = r.str("countryCallingCode");
        v.phoneNumber = phone;
        v.code = r.state.newCode();
        v.expiresAt = System.currentTimeMillis() + State.CODE_TTL_MS;
        r.state.verifications.put(requestID, v);
        System.out.println("[backend] SMS to +" + v.countryCallingCode + " " + phone + ": code " + v.code
                + " (requestID " + requestID + ")");
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** ApiClient.postVerifySmsCode: requestID, verificationCode. Errors 5003 wrong, 5004 used, 5005 expired. */
    static BackendServer.Resp verifySmsCode(BackendServer.Req r) {
        State.Verification v = r.state.verifications.get(r.str("requestID"));
        if (v == null || !v.code.equals(r.str("verificationCode"))) return BackendServer.Resp.error(400, 5003, "verification code incorrect");
        if (v.used) return BackendServer.Resp.error(400, 5004, "verification code used");
        if (System.currentTimeMillis() > v.expiresAt) return BackendServer.Resp.error(400, 5005, "verification code expired");
        v.verified = true;
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** ApiClient.isPhoneNumberInUsed -> IsInUseModel.inUse. */
    static BackendServer.Resp phoneInUse(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("inUse", r.state.userIdByPhone.containsKey(
                State.phoneKey(r.str("countryCallingCode"), r.str("localPhoneNumber"))));
        return BackendServer.Resp.ok(o);
    }

    /** ApiService.postRegister(Register) -> RegisterResponse. Needs a verified, unused requestId. */
    static BackendServer.Resp registerByPhone(BackendServer.Req r) {
        State.Verification v = r.state.verifications.get(r.str("requestId"));
        if (v == null || !v.verified || v.used) return BackendServer.Resp.error(400, 5003, "phone number not verified");
        String key = State.phoneKey(v.countryCallingCode, v.phoneNumber);
        if (r.state.userIdByPhone.containsKey(key)) return BackendServer.Resp.error(400, 400, "phone number in use");
        String password = r.str("password");
        if (password.isEmpty()) return BackendServer.Resp.error(400, 400, "password required");
        String openID = r.str("openId");
        if (!openID.isEmpty() && !openIdProblem(r.state, openID).isEmpty()) {
            return BackendServer.Resp.error(400, 400, openIdProblem(r.state, openID));
        }
        State.User u = r.state.createUser(openID, password);
        v.used = true;
        u.countryCallingCode = v.countryCallingCode;
        u.localPhoneNumber = v.phoneNumber;
        u.phoneTwoDigitISO = r.str("phoneTwoDigitISO");
        u.region = !r.str("region").isEmpty() ? r.str("region") : u.phoneTwoDigitISO;
        u.gender = r.str("gender");
        u.picture = r.str("picture");
        if (!r.str("name").isEmpty()) {
            u.name = r.str("name");
            u.displayName = u.name;
        }
        r.state.userIdByPhone.put(key, u.userID);
        ReferralHandlers.bind(r.state, u, r.str("referralV2Code")); // a referral code sent with the sign-up

        JsonObject o = signedIn(r.state, u);
        JsonObject autoEnterLive = new JsonObject(); // RegisterRepository reads it without a null check
        autoEnterLive.addProperty("auto", false);
        autoEnterLive.addProperty("liveStreamID", 0);
        o.add("autoEnterLive", autoEnterLive);
        return BackendServer.Resp.ok(o);
    }

    static BackendServer.Resp registerComplete(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** Gateway checkOpenIDAvailable: result success/fail, message, suggestedIDs. */
    static BackendServer.Resp checkOpenIdAvailable(BackendServer.Req r) {
        String openID = r.str("openID");
        String problem = openIdProblem(r.state, openID);
        JsonObject o = new JsonObject();
        o.addProperty("result", problem.isEmpty() ? "success" : "fail");
        o.addProperty("message", problem.isEmpty() ? "ok" : problem);
        if (problem.equals("open_id_not_available")) {
            JsonArray suggested = new JsonArray();
            suggested.add(r.state.freeOpenId(openID));
            o.add("suggestedIDs", suggested);
        }
        return BackendServer.Resp.ok(o);
    }

    /** Gateway signup {openID, password, name, isPrivate, gender, picture} (the older sign-up screens) -> the new user. */
    static BackendServer.Resp legacySignup(BackendServer.Req r) {
        String openID = r.str("openID");
        String problem = openIdProblem(r.state, openID);
        if (!problem.isEmpty()) return BackendServer.Resp.error(400, 400, problem);
        if (r.str("password").isEmpty()) return BackendServer.Resp.error(400, 400, "password required");
        State.User u = r.state.createUser(openID, r.str("password"));
        if (!r.str("name").isEmpty()) {
            u.name = r.str("name");
            u.displayName = u.name;
        }
        u.gender = r.str("gender");
        u.picture = r.str("picture");
        return BackendServer.Resp.ok(UserHandlers.userJson(r.state, u, u.userID));
    }

    /** "" when the openID can be taken; else the message the register fragment maps. */
    private static String openIdProblem(State state, String openID) {
        if (openID.isEmpty() || openID.length() > 20 || !openID.matches("[A-Za-z0-9._]+")) return "wrong openID format";
        if (state.userIdByOpenId.containsKey(openID.toLowerCase())) return "open_id_not_available";
        return "";
    }

    /**
     * ApiManager.loginAction: openID (or a verified phone number) + password, answered in the
     * {"data": "..."} envelope with message "ok" and the tokens, or another message on a refusal.
     */
    static BackendServer.Resp loginAction(BackendServer.Req r) {
        State.User u = r.state.findForLogin(r.str("openID"));
        JsonObject o;
        if (u == null) {
            o = new JsonObject();
            o.addProperty("message", "no_such_user");
        } else if (!r.state.checkPassword(u, r.str("password"))) {
            o = new JsonObject();
            o.addProperty("message", "password_wrong");
        } else {
            BackendServer.Resp deleted = AccountHandlers.deletedAtLogin(r, u);
            if (deleted != null) return deleted;
            o = signedIn(r.state, u);
            o.addProperty("message", "ok");
        }
        return BackendServer.Resp.envelope(o);
    }

    /** Tokens and profile, as RegisterResponse and the loginAction reply carry them. */
    private static JsonObject signedIn(State state, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", state.issueToken(u.userID, "access", State.LOGIN_TTL_SEC));
        o.addProperty("jwtAccessToken", state.issueToken(u.userID, "access", State.ACCESS_TTL_SEC));
        o.addProperty("refreshToken", state.issueToken(u.userID, "refresh", State.LOGIN_TTL_SEC));
        o.add("userInfo", UserHandlers.userJson(state, u, u.userID));
        o.addProperty("showRecommend", false);
        return o;
    }

    /** ApiService.postJwtRefresh {refreshToken} -> MigrateRefreshModel; the old refresh token is revoked. */
    static BackendServer.Resp refresh(BackendServer.Req r) {
        String old = r.str("refreshToken");
        State.Token t = r.state.readToken(old);
        if (t == null || !"refresh".equals(t.kind) || State.expired(t) || !r.state.users.containsKey(t.userID)) {
            return BackendServer.Resp.error(401, 40003, "refresh token invalid or expired");
        }
        r.state.issuedTokens.remove(old);
        return BackendServer.Resp.ok(tokenPair(r.state, t.userID));
    }

    /** Operator: admin/tokens/expire {userID} ends the user's access tokens now, as their hour passing does (401, 40001). */
    static BackendServer.Resp adminExpire(BackendServer.Req r) {
        for (String token : r.state.issuedTokens) {
            State.Token t = r.state.readToken(token);
            if (t != null && "access".equals(t.kind) && t.userID.equals(r.str("userID"))) r.state.expiredTokens.add(token);
        }
        return BackendServer.Resp.noContent();
    }

    /** ApiService.postRefreshMigrate {accessToken}: a valid login token gets a JWT access + refresh pair. */
    static BackendServer.Resp refreshMigrate(BackendServer.Req r) {
        State.Token t = r.state.readToken(r.str("accessToken"));
        if (t == null || !"access".equals(t.kind) || State.expired(t) || !r.state.users.containsKey(t.userID)) {
            return BackendServer.Resp.error(401, 40003, "access token invalid or expired");
        }
        return BackendServer.Resp.ok(tokenPair(r.state, t.userID));
    }

    private static JsonElement tokenPair(State state, String userID) {
        JsonObject o = new JsonObject();
        o.addProperty("jwtAccessToken", state.issueToken(userID, "access", State.ACCESS_TTL_SEC));
        o.addProperty("refreshToken", state.issueToken(userID, "refresh", State.LOGIN_TTL_SEC));
        return o;
    }

    /**
     * admin/sms?countryCallingCode=&phoneNumber= (the operator's view of the SMS this server would send; no app
     * calls it): the latest code sent to that phone and its requestID, as the phone's owner would read them.
     */
    static BackendServer.Resp smsOutbox(BackendServer.Req r) {
        String key = State.phoneKey(r.q("countryCallingCode", ""), r.q("phoneNumber", ""));
        State.Verification latest = null;
        for (State.Verification v : r.state.verifications.values()) {
            if (State.phoneKey(v.countryCallingCode, v.phoneNumber).equals(key)
                    && (latest == null || v.expiresAt >= latest.expiresAt)) latest = v;
        }
        if (latest == null) return BackendServer.Resp.error(404, 404, "no SMS sent to that phone");
        JsonObject o = new JsonObject();
        o.addProperty("requestID", latest.requestID);
        o.addProperty("code", latest.code);
        return BackendServer.Resp.ok(o);
    }
}
