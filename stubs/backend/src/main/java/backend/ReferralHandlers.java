// Stand-in of the app's backend (not the app, not the real service): the referral programme. A user's
// referral code is their openID; a new user who signs up with it (Register.referralV2Code) is invited
// by that user and accepts (action 1) or rejects (action 2) it. Each accepted invitee earns the
// inviter the reward the operator set (admin/referralConfig {inviterRewardBBC, inviterRewardLimitBBC}),
// up to its limit. The user info of the user themself carries referralInfo (the profile's entrance).
// An invitee who accepted sees the operator's referral missions (admin/referralConfig {missions: [Task], missionDays})
// with their progress (admin/missionProgress {userID, ID: the missionID, nowValue}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ReferralHandlers {

    private ReferralHandlers() {}

    /** Called on sign-up: the new user is invited by the owner of the code, if any. */
    static void bind(State state, State.User invitee, String code) {
        State.User inviter = code == null || code.isEmpty() ? null : state.findForLogin(code);
        if (inviter == null || inviter == invitee) return;
        JsonObject r = new JsonObject();
        r.addProperty("inviterID", inviter.userID);
        r.addProperty("status", 0); // 0 open, 1 accepted, 2 rejected
        state.referrals.put(invitee.userID, r);
    }

    static BackendServer.Resp adminConfig(BackendServer.Req r) {
        r.state.referralConfig = r.body;
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/referral/info -> ReferralInfoModelV2 of the caller as an inviter. */
    static BackendServer.Resp info(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        int reward = config(r.state, "inviterRewardBBC"), limit = config(r.state, "inviterRewardLimitBBC");
        JsonObject o = new JsonObject();
        o.addProperty("referralV2Code", me.openID);
        o.addProperty("inviterRewardBBC", reward);
        o.addProperty("inviterRewardLimitBBC", limit);
        o.addProperty("earnedBBC", Math.min(limit, reward * invitees(r.state, me.userID, 1).size()));
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/referral/invitation/info -> ReferralInviterModel {inviter} of the caller's open invitation. */
    static BackendServer.Resp invitation(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject ref = r.state.referrals.get(me.userID);
        JsonObject o = new JsonObject();
        if (ref != null && ref.get("status").getAsInt() == 0) {
            State.User inviter = r.state.users.get(ref.get("inviterID").getAsString());
            JsonObject i = new JsonObject();
            i.addProperty("userID", inviter.userID);
            i.addProperty("displayName", inviter.displayName);
            i.addProperty("picture", inviter.picture);
            i.addProperty("openID", inviter.openID);
            o.add("inviter", i);
        }
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/referral/invitation {action: 1 accept, 2 reject}. */
    static BackendServer.Resp answer(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject ref = r.state.referrals.get(me.userID);
        int action = r.body.has("action") ? r.body.get("action").getAsInt() : 0;
        if (ref == null || ref.get("status").getAsInt() != 0) return BackendServer.Resp.error(400, 400, "no open invitation");
        if (action != 1 && action != 2) return BackendServer.Resp.error(400, 400, "action 1 or 2");
        ref.addProperty("status", action);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** GET api/v1/referral/list?status=&count=&cursor= -> {invitees: [UserModel], cursor}. */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonArray list = new JsonArray();
        for (String id : invitees(r.state, me.userID, r.qInt("status", 1))) list.add(UserHandlers.userJson(r.state, r.state.users.get(id), me.userID));
        JsonObject o = new JsonObject();
        o.add("invitees", list);
        o.addProperty("cursor", "");
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/referral/missions -> ReferralMissionAPIModel of the caller as an accepted invitee; no missions otherwise. */
    static BackendServer.Resp missions(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject ref = r.state.referrals.get(me.userID), o = new JsonObject();
        JsonArray list = new JsonArray();
        if (ref != null && ref.get("status").getAsInt() == 1 && r.state.referralConfig != null && r.state.referralConfig.has("missions")) {
            o.addProperty("inviterOpenID", r.state.users.get(ref.get("inviterID").getAsString()).openID);
            if (r.state.referralConfig.has("missionDays"))
                o.addProperty("deadline", me.registerTime + config(r.state, "missionDays") * 86400L);
            boolean all = true;
            for (com.google.gson.JsonElement e : r.state.referralConfig.getAsJsonArray("missions")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                int required = m.has("required") ? m.get("required").getAsInt() : 1;
                int current = r.state.missionProgress.getOrDefault(me.userID, java.util.Map.of()).getOrDefault(m.get("missionID").getAsString(), 0);
                m.addProperty("current", Math.min(current, required));
                m.addProperty("finished", current >= required);
                all &= current >= required;
                list.add(m);
            }
            o.addProperty("allMissionCompleted", all);
        }
        o.add("missions", list);
        return BackendServer.Resp.ok(o);
    }

    /** Whether the operator's referral missions hold one of this missionID. */
    static boolean isMission(State state, String missionID) {
        if (state.referralConfig == null || !state.referralConfig.has("missions")) return false;
        for (com.google.gson.JsonElement e : state.referralConfig.getAsJsonArray("missions")) {
            if (missionID.equals(e.getAsJsonObject().get("missionID").getAsString())) return true;
        }
        return false;
    }

    private static List<String> invitees(State state, String inviterID, int status) {
        List<String> out = new ArrayList<>();
        state.referrals.forEach((invitee, ref) -> {
            if (ref.get("inviterID").getAsString().equals(inviterID) && ref.get("status").getAsInt() == status) out.add(invitee);
        });
        return out;
    }

    /** UserModel.referralInfo for the user themself: the profile's entrance shows while the operator runs the programme. */
    static void addInfo(State state, State.User u, JsonObject user) {
        int reward = config(state, "inviterRewardBBC"), limit = config(state, "inviterRewardLimitBBC");
        JsonObject o = new JsonObject();
        o.addProperty("shouldShowEntrance", state.referralConfig != null);
        o.addProperty("earnedBBC", Math.min(limit, reward * invitees(state, u.userID, 1).size()));
        o.addProperty("maxBBC", limit);
        user.add("referralInfo", o);
    }

    private static int config(State state, String name) {
        return state.referralConfig != null && state.referralConfig.has(name) ? state.referralConfig.get(name).getAsInt() : 0;
    }
}
