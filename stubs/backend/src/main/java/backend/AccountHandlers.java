// Stand-in of the app's backend (not the app, not the real service): account care - a forgotten
// password reset by a phone or e-mail code (api/v1/auth/getResetPasswordToken, then the gateway action
// resetPassword), binding another phone number (api/v1/auth/phone/change), a new e-mail address bound by the code
// mailed to it (api/v1/auth/email/sendVerificationCode, then api/v1/auth/email/change), the settings kept from
// updateUserInfo (privacyMode, pushToken, the push choices, ageVerificationStatus), the device's push token (api/v1/notifSetting/fcmToken) and
// the account deletion (api/v1/auth/user/deletion; a sign-in with reactivateAccount restores it) and
// the support chat's sign-in token (api/v1/zendesk/token). Field names as AuthenticationRepository, ApiManager.resetPassword,
// SettingActivity and ApiClient.updateFcmToken write and read them.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class AccountHandlers {

    private AccountHandlers() {}

    /**
     * getResetPasswordToken {openID, requestID, type 0 (phone), verificationCode, countryCallingCode,
     * localPhoneNumber} or type 1 (e-mail) with email: the code sent to that phone (address) for requestID, and the
     * phone (address) bound to the account openID, give a one-use reset token. Answered in the {"data": "..."} envelope that
     * AuthenticationRepository reads: result success + resetPasswordToken, else result fail + message.
     */
    static BackendServer.Resp resetPasswordToken(BackendServer.Req r) {
        State.Verification v = r.state.verifications.get(r.str("requestID"));
        String id = r.state.userIdByOpenId.get(r.str("openID").trim().toLowerCase());
        State.User u = id == null ? null : r.state.users.get(id);
        String phone = State.phoneKey(r.str("countryCallingCode"), r.str("localPhoneNumber"));
        boolean byMail = "1".equals(r.str("type"));
        String mail = r.str("email").trim(), problem;
        if (!byMail && !"0".equals(r.str("type"))) problem = "reset_type_not_supported";
        else if (u == null) problem = "no_such_user";
        else if (v == null || v.used || !v.code.equals(r.str("verificationCode")) || (byMail ? !mail.equalsIgnoreCase(v.email)
                : !phone.equals(State.phoneKey(v.countryCallingCode, v.phoneNumber)))) problem = "verificationCode_error";
        else if (System.currentTimeMillis() > v.expiresAt) problem = "verificationCode_timeout";
        else if (byMail ? !mail.equalsIgnoreCase(u.email) : !phone.equals(State.phoneKey(u.countryCallingCode, u.localPhoneNumber)))
            problem = byMail ? "email_not_bound" : "phone_not_bound";
        else problem = "";
        JsonObject o = new JsonObject();
        if (!problem.isEmpty()) {
            o.addProperty("result", "fail");
            o.addProperty("message", problem);
            return BackendServer.Resp.envelope(o);
        }
        v.used = true;
        String token = UUID.randomUUID().toString();
        r.state.resetTokens.put(token, new State.ResetToken(u.userID, System.currentTimeMillis() + State.CODE_TTL_MS));
        o.addProperty("result", "success");
        o.addProperty("resetPasswordToken", token);
        return BackendServer.Resp.envelope(o);
    }

    /**
     * Gateway resetPassword {resetPasswordToken, newPassword, confirmNewPassword} (both hashed by the app
     * as it sends them): a valid token sets the account's password. result success | fail, message.
     */
    static BackendServer.Resp resetPassword(BackendServer.Req r) {
        State.ResetToken t = r.state.resetTokens.get(r.str("resetPasswordToken"));
        String password = r.str("newPassword");
        String problem;
        if (t == null || System.currentTimeMillis() > t.expiresAt() || !r.state.users.containsKey(t.userID())) problem = "reset_password_token_invalid";
        else if (password.isEmpty() || !password.equals(r.str("confirmNewPassword"))) problem = "password_not_match";
        else problem = "";
        JsonObject o = new JsonObject();
        o.addProperty("result", problem.isEmpty() ? "success" : "fail");
        o.addProperty("message", problem.isEmpty() ? "ok" : problem);
        if (problem.isEmpty()) {
            r.state.resetTokens.remove(r.str("resetPasswordToken"));
            r.state.setPassword(r.state.users.get(t.userID()), password);
        }
        return BackendServer.Resp.ok(o);
    }

    /**
     * Gateway changePassword {userID, oldPassword, newPassword} (the old one checked) and securityChangePW
     * {newPassword} (the signed-in caller's): {result: success | fail, message}.
     */
    static BackendServer.Resp changePassword(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String problem = r.str("newPassword").isEmpty() ? "new password required"
                : r.str("action").equals("changePassword") && !r.state.checkPassword(me, r.str("oldPassword")) ? "old password incorrect" : "";
        if (problem.isEmpty()) r.state.setPassword(me, r.str("newPassword"));
        JsonObject o = new JsonObject();
        o.addProperty("result", problem.isEmpty() ? "success" : "fail");
        o.addProperty("message", problem.isEmpty() ? "ok" : problem);
        return BackendServer.Resp.ok(o);
    }

    /** The notification choices of updateUserInfo (the settings screens), handed back on the user's own profile. */
    private static final java.util.List<String> PUSH = java.util.List.of("pushLike", "pushComment", "pushTag", "pushFollow", "pushPost", "pushSystemNotif",
            "pushNotificationState");
    /**
     * The settings of updateUserInfo this stand-in keeps: privacyMode ("open" | "private"), pushToken, ageVerificationStatus,
     * PUSH and the settings screen's switches (followPrivacyMode "0" | "1"; enterNotifState, enterAnimationState 1 on, 2 off;
     * hideAllPointToLeaderboard 1 hidden, 2 shown; emailApproval 1 on, 0 off).
     */
    private static final java.util.List<String> KEPT = java.util.stream.Stream.concat(
            java.util.stream.Stream.of("privacyMode", "pushToken", "ageVerificationStatus", "followPrivacyMode", "enterNotifState",
                    "enterAnimationState", "hideAllPointToLeaderboard", "emailApproval"), PUSH.stream()).toList();

    static void keepSettings(State state, State.User u, JsonObject fields) {
        JsonObject kept = state.accountSettings.computeIfAbsent(u.userID, k -> new JsonObject());
        for (String name : KEPT) {
            JsonElement e = fields.get(name);
            if (e != null && e.isJsonPrimitive()) kept.addProperty(name, e.getAsString());
        }
    }

    /** The settings screen's entrance switches, which the self info hands back (1 on, 2 off). */
    private static final java.util.List<String> ENTRANCE = java.util.List.of("enterNotifState", "enterAnimationState");

    /** To the user's own profile (UserModel.privacyMode; the push choices and ENTRANCE, as ApiManager reads the self info). */
    static void addSettings(State state, State.User u, JsonObject profile) {
        JsonObject kept = state.accountSettings.get(u.userID);
        profile.addProperty("privacyMode", kept != null && kept.has("privacyMode") ? kept.get("privacyMode").getAsString() : "open");
        for (String name : PUSH) if (kept != null && kept.has(name)) profile.add(name, kept.get(name));
        for (String name : ENTRANCE) if (kept != null && kept.has(name)) profile.addProperty(name, kept.get(name).getAsInt());
        if (kept != null && kept.has("chatMuteDuration")) profile.add("chatMuteDuration", kept.get("chatMuteDuration"));
    }

    /** The push settings' mute choices (SettingNotifiActivity.muteDurationSeconds): an hour, a day, a week, 30 days. */
    private static final long[] MUTE_SECONDS = {3600L, 86400L, 604800L, 2592000L};

    /**
     * PATCH api/v1/chat/mute {duration: the choice, 0-3} (ApiManager.setAllClanMuteStatus): the caller's chat
     * notifications are muted until then, which the self info hands back as chatMuteDuration (epoch seconds).
     */
    static BackendServer.Resp muteChats(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        int choice = r.body.has("duration") ? r.body.get("duration").getAsInt() : -1;
        if (choice < 0 || choice >= MUTE_SECONDS.length) return BackendServer.Resp.error(400, 400, "duration is a mute choice, 0-3");
        r.state.accountSettings.computeIfAbsent(me.userID, k -> new JsonObject())
                .addProperty("chatMuteDuration", System.currentTimeMillis() / 1000 + MUTE_SECONDS[choice]);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** DELETE api/v1/chat/mute (ApiManager.setAllClanUnMute): the caller's chat notifications are on again. */
    static BackendServer.Resp unmuteChats(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        r.state.accountSettings.computeIfAbsent(me.userID, k -> new JsonObject()).addProperty("chatMuteDuration", 0);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** POST api/v1/notifSetting/fcmToken {token} (ApiClient.updateFcmToken): this device's push token for the caller. */
    static BackendServer.Resp fcmToken(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject f = new JsonObject();
        f.addProperty("pushToken", r.str("token"));
        keepSettings(r.state, me, f);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET admin/users/{id}/settings: the operator's view of the kept settings (where pushes go: pushToken, "" = nowhere; no app calls it). */
    static BackendServer.Resp adminSettings(BackendServer.Req r) {
        JsonObject kept = r.state.accountSettings.get(r.groups[0]);
        return BackendServer.Resp.ok(kept == null ? new JsonObject() : kept);
    }

    /**
     * POST api/v1/auth/phone/change {openID, requestID, countryCallingCode, localPhoneNumber, phoneTwoDigitISO,
     * verificationCode} (ApiClient.changePhoneNumber): the code sent to that number binds it to the signed-in
     * account in place of its old one. Errors 5003 wrong code, 5005 expired, 400 phoneNumber_used.
     */
    static BackendServer.Resp changePhone(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Verification v = r.state.verifications.get(r.str("requestID"));
        String key = State.phoneKey(r.str("countryCallingCode"), r.str("localPhoneNumber"));
        if (v == null || v.used || !v.code.equals(r.str("verificationCode"))
                || !key.equals(State.phoneKey(v.countryCallingCode, v.phoneNumber))) {
            return BackendServer.Resp.error(400, 5003, "verification code incorrect");
        }
        if (System.currentTimeMillis() > v.expiresAt) return BackendServer.Resp.error(400, 5005, "verification code expired");
        String owner = r.state.userIdByPhone.get(key);
        if (owner != null && !owner.equals(me.userID)) return BackendServer.Resp.error(400, 400, "phoneNumber_used");
        v.used = true;
        r.state.userIdByPhone.remove(State.phoneKey(me.countryCallingCode, me.localPhoneNumber));
        me.countryCallingCode = v.countryCallingCode;
        me.localPhoneNumber = v.phoneNumber;
        me.phoneTwoDigitISO = r.str("phoneTwoDigitISO");
        r.state.userIdByPhone.put(key, me.userID);
        return BackendServer.Resp.ok(new JsonObject());
    }

    static final long DELETION_GRACE_SEC = 30L * 24 * 60 * 60;

    /**
     * POST api/v1/auth/user/deletion {reason, feedback} (DeleteAccountReconfirmDialogFragment): the caller's
     * account is deleted now and for good after the grace period; until then a sign-in is refused (errorCode
     * 41) unless it asks to reactivate the account.
     */
    static BackendServer.Resp deleteAccount(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long now = System.currentTimeMillis() / 1000;
        r.state.deletedAccounts.put(me.userID, new long[] {now, now + DELETION_GRACE_SEC});
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * For loginAction, after the password matched: a deleted account gets 420 errorCode 41 with openID,
     * deleteTime, permanentlyDeleteTime (LoginErrorResponse); reactivateAccount true restores it. Null = go on.
     */
    static BackendServer.Resp deletedAtLogin(BackendServer.Req r, State.User u) {
        long[] deleted = r.state.deletedAccounts.get(u.userID);
        if (deleted == null) return null;
        if ("true".equals(r.str("reactivateAccount"))) {
            r.state.deletedAccounts.remove(u.userID);
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 41);
        o.addProperty("errorMessage", "account deleted");
        o.addProperty("openID", u.openID);
        o.addProperty("deleteTime", deleted[0]);
        o.addProperty("permanentlyDeleteTime", deleted[1]);
        return new BackendServer.Resp(420, o.toString());
    }

    /**
     * POST api/v1/zendesk/token (ZendeskApi.generateToken -> Token.token): a token naming the caller, for the
     * support chat's sign-in (there is no support service behind this stand-in); the last one is kept as supportToken.
     */
    static BackendServer.Resp supportToken(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String token = r.state.issueToken(me.userID, "support", State.ACCESS_TTL_SEC);
        r.state.accountSettings.computeIfAbsent(me.userID, k -> new JsonObject()).addProperty("supportToken", token);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/auth/email/sendVerificationCode {requestID, type, language, emailAddress, openID, signature}
     * (AuthenticationRepository): a code for requestID "mailed" to the address (printed on the console; signature
     * not checked). Error 97010 when another account holds the address.
     */
    static BackendServer.Resp sendEmailCode(BackendServer.Req r) {
        String mail = r.str("emailAddress").trim();
        if (r.str("requestID").isEmpty() || mail.isEmpty()) return BackendServer.Resp.error(400, 400, "requestID and emailAddress required");
        String openID = r.str("openID").trim().toLowerCase();
        for (State.User u : r.state.users.values()) {
            if (u.email.equalsIgnoreCase(mail) && !u.openID.equalsIgnoreCase(openID)) return BackendServer.Resp.error(400, 97010, "email existing");
        }
        State.Verification v = new State.Verification();
        v.requestID = r.str("requestID");
        v.email = mail;
        v.code = r.state.newCode();
        v.expiresAt = System.currentTimeMillis() + State.CODE_TTL_MS;
        r.state.verifications.put(v.requestID, v);
        System.out.println("[backend] mail to " + mail + ": code " + v.code + " (requestID " + v.requestID + ")");
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * POST api/v1/auth/email/change {requestID, emailAddress, verificationCode} (AuthenticationRepository.changeEmail):
     * the code mailed to that address for requestID makes it the signed-in account's e-mail. Errors 97012 wrong code,
     * 97011 expired.
     */
    static BackendServer.Resp changeEmail(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Verification v = r.state.verifications.get(r.str("requestID"));
        String mail = r.str("emailAddress").trim();
        if (v == null || v.used || !v.code.equals(r.str("verificationCode")) || !mail.equalsIgnoreCase(v.email)) {
            return BackendServer.Resp.error(400, 97012, "verification code incorrect");
        }
        if (System.currentTimeMillis() > v.expiresAt) return BackendServer.Resp.error(400, 97011, "verification code expired");
        v.used = true;
        me.email = mail;
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** admin/mail?emailAddress= (the operator's view of the mail this server would send; no app calls it): the latest code. */
    static BackendServer.Resp mailOutbox(BackendServer.Req r) {
        State.Verification latest = null;
        for (State.Verification v : r.state.verifications.values()) {
            if (r.q("emailAddress", "").equalsIgnoreCase(v.email) && (latest == null || v.expiresAt >= latest.expiresAt)) latest = v;
        }
        if (latest == null) return BackendServer.Resp.error(404, 404, "no mail sent to that address");
        JsonObject o = new JsonObject();
        o.addProperty("code", latest.code);
        return BackendServer.Resp.ok(o);
    }
}
