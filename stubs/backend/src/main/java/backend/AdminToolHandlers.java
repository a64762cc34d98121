// Stand-in of the app's backend (not the app, not the real service): the in-app tools of staff users (AdminAPI,
// ApiClient's liveStreams/admin calls): clearing a user's bio, open ID or picture, taking down a stream's thumbnail
// or topic, a clip, an archive or a post, hiding or promoting a post (gateway hidePostAction, adminPromotePost), warning
// and ending a stream, with the reasons the operator offers for them (admin/violations), freezing, verifying or unverifying
// a user and removing a reviewed user's picture. Only users the operator made staff (admin/staff; their profile says
// isAdmin 1) may; others get 403.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class AdminToolHandlers {

    private AdminToolHandlers() {}

    /** POST admin/staff {userID | openID, staff: true | false}: the operator makes a user staff, or not. */
    static BackendServer.Resp adminStaff(BackendServer.Req r) {
        State.User u = r.state.users.get(r.str("userID"));
        if (u == null) u = r.state.findForLogin(r.str("openID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        if (!r.body.has("staff") || r.body.get("staff").getAsBoolean()) r.state.staff.add(u.userID);
        else r.state.staff.remove(u.userID);
        return BackendServer.Resp.ok(UserHandlers.userJson(r.state, u, null));
    }

    /** PUT admin/violations {livestream: {kill: [reason], warn: [reason]}, ...}: the operator's reasons for staff actions. */
    static BackendServer.Resp adminViolations(BackendServer.Req r) {
        r.state.violations = r.body;
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/config2/skyeye_violation (AdminAPI.skyEyeViolationConfig) -> ViolationConfig: the operator's reasons. */
    static BackendServer.Resp violations(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        if (!staff(r, error)) return error[0];
        return BackendServer.Resp.ok(r.state.violations);
    }

    /** Whether the caller is staff; if not, the error to answer is put in error[0]. */
    private static boolean staff(BackendServer.Req r, BackendServer.Resp[] error) {
        if (r.user() == null) error[0] = r.unauthorized();
        else if (!r.state.staff.contains(r.userID)) error[0] = BackendServer.Resp.error(403, 403, "staff only");
        return error[0] == null;
    }

    private static final JsonPrimitive DONE = new JsonPrimitive(true); // AdminAPI reads a Boolean

    /** POST api/v1/admin/{clearBio|clearOpenID|killProfilePicture|clearHighlight}/{userID}?reason=: on that user's profile. */
    static BackendServer.Resp onUser(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        if (!staff(r, error)) return error[0];
        State.User u = r.state.users.get(r.groups[1]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        switch (r.groups[0]) {
            case "clearBio" -> u.bio = "";
            case "killProfilePicture" -> u.picture = "";
            case "clearOpenID" -> {
                r.state.userIdByOpenId.remove(u.openID.toLowerCase());
                u.openID = r.state.freeOpenId("user");
                r.state.userIdByOpenId.put(u.openID.toLowerCase(), u.userID);
            }
            default -> { } // clearHighlight: the profile's highlight, which nothing here holds
        }
        return BackendServer.Resp.ok(DONE);
    }

    /** POST api/v1/admin/killStreamThumbnail/{liveStreamID}, DELETE api/v1/liveStreams/admin/lives/{id}/thumbnail|topic. */
    static BackendServer.Resp onLive(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        if (!staff(r, error)) return error[0];
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (r.groups.length > 1 && "topic".equals(r.groups[1])) l.topic = "";
        else l.thumbnail = "";
        return BackendServer.Resp.ok(DONE);
    }

    /** POST api/v1/admin/{killClip|killPost|killArchiveVideo}/{id}?reason=: takes it down. */
    static BackendServer.Resp takeDown(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        if (!staff(r, error)) return error[0];
        String id = r.groups[1];
        boolean gone = switch (r.groups[0]) {
            case "killClip" -> r.state.clips.removeIf(c -> c.get("clipID").getAsString().equals(id));
            case "killPost" -> r.state.posts.removeIf(p -> p.postID.equals(id));
            default -> r.state.archives.remove(id) != null;
        };
        return gone ? BackendServer.Resp.ok(DONE) : BackendServer.Resp.error(404, 404, "nothing to take down");
    }

    /** Gateway hidePostAction {postID} (ApiManager.hidePostAction), adminPromotePost {postID} (ApiManager.adminPromotePost). */
    static BackendServer.Resp onPost(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        if (!staff(r, error)) return error[0];
        PostHandlers.Post p = PostHandlers.find(r.state, r.str("postID"));
        if (p == null) return BackendServer.Resp.error(404, 404, "no such post");
        if ("hidePostAction".equals(r.str("action"))) p.hidden = true;
        else p.promoted = true;
        return BackendServer.Resp.ok(DONE);
    }

    /**
     * Gateway freezeUserAction {freezedUserID, inLivestreamID} (ApiManager.freezeUser), verifyUserAction and
     * removeVerifiedUserAction {targetUserID} (the verified mark), adminDeleteProfilePictureAction {targetUserID} (the review
     * queues' Remove): a frozen user and one whose picture is removed leave the review queues (their reports are dealt with).
     */
    static BackendServer.Resp onReviewedUser(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        if (!staff(r, error)) return error[0];
        String action = r.str("action");
        State.User u = r.state.users.get(r.str("freezeUserAction".equals(action) ? "freezedUserID" : "targetUserID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        switch (action) {
            case "freezeUserAction" -> u.frozen = true;
            case "verifyUserAction" -> u.verified = true;
            case "removeVerifiedUserAction" -> u.verified = false;
            default -> u.picture = "";
        }
        if ("freezeUserAction".equals(action) || "adminDeleteProfilePictureAction".equals(action)) {
            r.state.dropReportsOf(u.userID);
        }
        return BackendServer.Resp.ok(DONE);
    }

    /**
     * POST api/v1/liveStreams/admin/warn?reason= {liveStreamID}: a warning published on the stream's channel;
     * POST api/v1/liveStreams/admin/kill?reason= {liveStreamID, targetUserID}: the stream ends.
     */
    static BackendServer.Resp warnOrKill(BackendServer.Req r) {
        BackendServer.Resp[] error = {null};
        if (!staff(r, error)) return error[0];
        State.Live l = r.state.lives.get(Integer.parseInt(r.str("liveStreamID")));
        if (l == null || l.ended) return BackendServer.Resp.error(404, 404, "no such live stream");
        if ("kill".equals(r.groups[0])) {
            r.state.endLive(l);
            return BackendServer.Resp.noContent();
        }
        r.state.liveWarnings.merge(l.liveStreamID, 1, Integer::sum);
        return BackendServer.Resp.ok(DONE);
    }
}
