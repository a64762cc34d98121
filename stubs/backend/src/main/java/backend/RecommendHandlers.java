// Stand-in of the app's backend (not the app, not the real service): streamers recommended to a user
// (api/v1/users/{id}/recommend, IRecommendApiService.getRecommendFollowers -> RecommendFollowersModel),
// ranked from this server's own state: the most followed first, newer accounts first among equals.
// No labels are kept here, so labelIDs[] narrows nothing. The follow suggestions (follow/suggestionStreamer) rank the
// same way, less whom the caller follows or dismissed; so do the older sign-up's suggested users (getSuggestedUsers)
// and the celebrities row of EXPLORE and the user search (feed/celebrities/all), and the streamer picker's
// (suggestion/categories, whose skip dismisses as above).
// The sign-up's recommendation (user/recommendLabels) is on for a user until the app says it was shown
// (DELETE user/makeupRecommend); it offers the interests of the operator's onboarding set without a region
// (admin/onboarding).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class RecommendHandlers {

    private RecommendHandlers() {}

    /** The users less those left out, the most followed first, newer accounts first among equals (the sort is stable). */
    private static List<State.User> ranked(State state, Predicate<State.User> leftOut) {
        List<State.User> ranked = new ArrayList<>(state.users.values());
        Collections.reverse(ranked);
        ranked.removeIf(leftOut);
        ranked.sort(Comparator.comparingInt((State.User u) -> u.followers.size()).reversed());
        return ranked;
    }

    /** ?cursor=&labelIDs[]=&limit=&filterFollowed=0|1 -> {cursor, users}; never the user themself, nor (filterFollowed 1) whom they follow. */
    static BackendServer.Resp recommend(BackendServer.Req r) {
        State.User me = r.state.users.get(r.groups[0]);
        if (me == null) return BackendServer.Resp.error(404, 404, "no such user");
        boolean filterFollowed = "1".equals(r.q("filterFollowed", "0"));
        List<State.User> ranked = ranked(r.state, u -> u == me || filterFollowed && me.followees.contains(u.userID));
        int from = 0;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException ignored) { }
        int limit = r.qInt("limit", 20);
        JsonArray users = new JsonArray();
        for (int i = from; i < ranked.size() && i < from + limit; i++) users.add(UserHandlers.userJson(r.state, ranked.get(i), r.userID));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + limit < ranked.size() ? String.valueOf(from + limit) : "");
        o.add("users", users);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/follow/suggestionStreamer?cursor=&count=&onlyLive= (ApiClient.getSuggestionStreamer: the NEWS feed,
     * the end of a stream) -> SuggestionStreamer {cursor, streamers: [DisplayInfoFollow]}: users the caller neither
     * follows nor dismissed, the most followed first; onlyLive 1 keeps those live now.
     */
    static BackendServer.Resp suggestionStreamers(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Set<String> dismissed = r.state.dismissedSuggestions.getOrDefault(me.userID, Set.of());
        List<State.User> ranked = ranked(r.state, u -> u == me || me.followees.contains(u.userID) || dismissed.contains(u.userID)
                || "1".equals(r.q("onlyLive", "0")) && u.live == null);
        int from = 0;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException ignored) { }
        int count = r.qInt("count", 20);
        JsonArray streamers = new JsonArray();
        for (int i = from; i < ranked.size() && i < from + count; i++) {
            State.User u = ranked.get(i);
            JsonObject s = CommentHandlers.displayUser(u);
            s.addProperty("name", u.name);
            s.addProperty("isFollowing", false);
            if (u.live != null) {
                JsonObject live = new JsonObject();
                live.addProperty("liveStreamID", String.valueOf(u.live.liveStreamID));
                live.addProperty("openID", u.openID);
                s.add("onliveInfo", live);
            }
            streamers.add(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < ranked.size() ? String.valueOf(from + count) : "");
        o.add("streamers", streamers);
        return BackendServer.Resp.ok(o);
    }

    /**
     * Gateway getSuggestedUsers {userID, beforeTime, count} (the older sign-up's follow-friends screen) -> the users the
     * caller neither is nor follows, ranked as above, each with its privacyMode.
     */
    static BackendServer.Resp suggestedUsers(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        List<State.User> ranked = ranked(r.state, u -> u == me || me.followees.contains(u.userID));
        int count = r.body.has("count") ? r.body.get("count").getAsInt() : 100;
        JsonArray users = new JsonArray();
        for (int i = 0; i < ranked.size() && i < count; i++) {
            JsonObject o = UserHandlers.userJson(r.state, ranked.get(i), me.userID);
            JsonObject kept = r.state.accountSettings.get(ranked.get(i).userID);
            o.addProperty("privacyMode", kept != null && kept.has("privacyMode") ? kept.get("privacyMode").getAsString() : "open");
            users.add(o);
        }
        return BackendServer.Resp.ok(users);
    }

    /**
     * GET api/v1/feed/celebrities/all?num_celebrity=&catID= (ApiManager.getCelebrities: EXPLORE, the user search) ->
     * CelebritiesModel {celebrities: [{id, name, users}]}: one row, the category asked ("all" without catID), holding the
     * num_celebrity users ranked as above, never the caller.
     */
    static BackendServer.Resp celebrities(BackendServer.Req r) {
        String category = r.q("catID", "all");
        List<State.User> ranked = ranked(r.state, u -> u.userID.equals(r.userID));
        JsonArray users = new JsonArray();
        for (int i = 0; i < ranked.size() && i < r.qInt("num_celebrity", 3); i++) users.add(UserHandlers.userJson(r.state, ranked.get(i), r.userID));
        JsonObject row = new JsonObject();
        row.addProperty("id", category);
        row.addProperty("name", category);
        row.add("users", users);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject o = new JsonObject();
        o.add("celebrities", rows);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/suggestion/categories?cursor=&count=&categories[]= (the streamer picker) -> SuggestStreamers {cursor,
     * streamers: [SuggestStreamer]}: as follow/suggestionStreamer; no categories are kept, so categories[] narrows nothing.
     */
    static BackendServer.Resp suggestStreamers(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Set<String> dismissed = r.state.dismissedSuggestions.getOrDefault(me.userID, Set.of());
        List<State.User> ranked = ranked(r.state, u -> u == me || me.followees.contains(u.userID) || dismissed.contains(u.userID));
        JsonArray streamers = new JsonArray();
        for (int i = 0; i < ranked.size() && i < r.qInt("count", 20); i++) {
            JsonObject s = UserHandlers.userJson(r.state, ranked.get(i), me.userID);
            s.addProperty("isFollowing", 0);
            streamers.add(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", "");
        o.add("streamers", streamers);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/suggestion/categories/skip {targetUserIDs} -> {successfulUserIDs, failedUserIDs}: the caller dismisses each. */
    static BackendServer.Resp skipSuggestions(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonArray ok = new JsonArray(), failed = new JsonArray();
        for (com.google.gson.JsonElement e : r.body.has("targetUserIDs") ? r.body.getAsJsonArray("targetUserIDs") : new JsonArray()) {
            if (!r.state.users.containsKey(e.getAsString())) { failed.add(e); continue; }
            r.state.dismissedSuggestions.computeIfAbsent(r.userID, k -> new HashSet<>()).add(e.getAsString());
            ok.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("successfulUserIDs", ok);
        o.add("failedUserIDs", failed);
        return BackendServer.Resp.ok(o);
    }

    /** DELETE api/v1/follow/suggestionStreamer/{userID}: the caller dismisses that suggestion. */
    static BackendServer.Resp dismissSuggestion(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        if (!r.state.users.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such user");
        r.state.dismissedSuggestions.computeIfAbsent(r.userID, k -> new HashSet<>()).add(r.groups[0]);
        return BackendServer.Resp.noContent();
    }

    /** GET api/v1/user/recommendLabels -> RecommendLabels {abtestGroup, recommend: {enable, labels, labelsV2}}. */
    static BackendServer.Resp recommendLabels(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject recommend = new JsonObject();
        recommend.addProperty("enable", !r.state.recommendShown.contains(me.userID));
        recommend.add("labels", new JsonArray());
        JsonArray labels = new JsonArray(); // FavoriteLabelInfoModel {id, displaylabel, url}
        JsonObject onboarding = r.state.onboarding.get("");
        for (com.google.gson.JsonElement e : onboarding != null && onboarding.has("labels") ? onboarding.getAsJsonArray("labels") : new JsonArray()) {
            JsonObject label = new JsonObject();
            label.addProperty("id", e.getAsJsonObject().get("labelID").getAsString());
            label.addProperty("displaylabel", e.getAsJsonObject().get("name").getAsString());
            label.addProperty("url", e.getAsJsonObject().get("imageURL").getAsString());
            labels.add(label);
        }
        recommend.add("labelsV2", labels);
        JsonObject o = new JsonObject();
        o.addProperty("abtestGroup", 0);
        o.add("recommend", recommend);
        return BackendServer.Resp.ok(o);
    }

    /** DELETE api/v1/user/makeupRecommend: the caller's sign-up recommendation was shown; it is off from now on. */
    static BackendServer.Resp recommendShown(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        r.state.recommendShown.add(me.userID);
        return BackendServer.Resp.noContent();
    }
}
