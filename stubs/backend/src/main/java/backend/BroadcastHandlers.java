// Stand-in of the app's backend (not the app, not the real service): going live from the broadcaster's screens.
// POST api/v1/rtmp (ApiManager.createRtmpStream, what the broadcast presenter's createRtmp sends) creates the
// caller's stream from the fields the app sends (caption, hashtags, subtabID, thumbnail, private messages, follower-only comments) and answers RtmpCreateModel;
// GET api/v1/liveStreams/config/streamer (ApiManager.getStreamerConfig) answers the caller's ResStreamerConfigModel,
// with the location (ipLocationInfo) that the caller's last stream was created with;
// the streamer switches the stream to audio only and back (PUT lives/{id}/mode) with a background image (PATCH lives/{id}/setting);
// a streamer's private notes on users (GET/POST api/v1/users/{id}/note, the notes tool of the live room);
// the PK opponents a streamer can invite (GET api/v1/pk/opponent), drawn from the streams live now; a streamer's
// scheduled PKs (GET api/v1/pk/schedule), none here since nothing the app sends schedules one; the PK kinds a
// streamer may choose (GET api/v1/pk/menu): a PK with a streamer they pick, the one kind these opponents back;
// a PK the streamer starts on their stream (POST api/v1/pk), an invitation when it names an opponent, kept for
// both players to find (GET api/v1/pk/getAlivePK/{userID}); no match runs here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BroadcastHandlers {

    private BroadcastHandlers() {}

    /** POST api/v1/rtmp: a new stream of the caller (one still open is ended first); no media server is behind its rtmpURL. */
    static BackendServer.Resp createRtmp(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (me.live != null) r.state.endLive(me.live);
        State.Live l = r.state.createLive(me);
        l.caption = r.str("caption");
        l.topic = r.str("subtabID");
        l.thumbnail = r.str("thumbnail");
        LiveHandlers.chatSettings(l, r.body);
        if (r.body.has("hashtags") && r.body.get("hashtags").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("hashtags")) l.hashtags.add(e.getAsString());
        }
        if (r.body.has("ipLocationInfo") && r.body.get("ipLocationInfo").isJsonObject()) { // the more settings' location: {type, subdivision}
            JsonObject ip = r.body.getAsJsonObject("ipLocationInfo");
            me.ipLocationType = ip.has("type") ? ip.get("type").getAsInt() : 0;
            me.ipSubdivision = ip.has("subdivision") ? ip.get("subdivision").getAsString() : "";
        }
        JsonObject o = new JsonObject();
        o.addProperty("liveStreamID", String.valueOf(l.liveStreamID));
        o.addProperty("streamID", l.streamID);
        o.addProperty("rtmpProvider", "");
        o.addProperty("rtmpURL", l.rtmpURL = rtmpUrl(r, l));
        o.addProperty("publicIP", "");
        o.addProperty("thumbnail", l.thumbnail);
        o.addProperty("messageProvider", 0); // room messages by PubNub, channel media17.<id>
        return BackendServer.Resp.ok(o);
    }

    static String rtmpUrl(BackendServer.Req r, State.Live l) {
        return r.baseUrl.replaceFirst("^http://", "rtmp://").replaceFirst(":[0-9]+/$", "/") + "live/" + l.streamID;
    }

    /** GET api/v1/rtmp?rtmp-provider= (ApiClient.getRtmp) -> GetRtmpModel {rtmpProvider, rtmpURL, messageProvider} of the caller's stream now; none -> 404. */
    static BackendServer.Resp getRtmp(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (me.live == null) return BackendServer.Resp.error(404, 404, "not live");
        JsonObject o = new JsonObject();
        o.addProperty("rtmpProvider", "");
        o.addProperty("rtmpURL", rtmpUrl(r, me.live));
        o.addProperty("messageProvider", 0);
        return BackendServer.Resp.ok(o);
    }

    /**
     * GET api/v1/liveStreams/config/streamer: the caller's streamer settings (ResStreamerConfigModel). The thumbnail
     * and picture are the user's own; no events, subtabs or army-only rules exist here, so the event section is
     * empty (the preparation screen reads it always) and the others stay absent; the audio-only backgrounds are the
     * operator's (admin/effects/audioBackgrounds), with the one chosen for the caller's live stream; the location is
     * the one the caller's last stream was created with (POST api/v1/rtmp's ipLocationInfo), off before any.
     */
    static BackendServer.Resp streamerConfig(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("thumbnail", me.picture);
        o.addProperty("profilePicture", me.picture);
        o.addProperty("armyOnly", 0);
        o.add("event", new JsonObject());
        JsonObject audio = new JsonObject(); // AudioBackgroundsInfo: the one chosen for the live stream, the operator's
        audio.addProperty("currentAudioBackground", me.live == null ? "" : r.state.audioBackgrounds.getOrDefault(me.live.liveStreamID, ""));
        audio.add("audioBackgrounds", EffectHandlers.list(r.state, "audioBackgrounds", "audioBackgrounds"));
        o.add("audioBackgroundsInfo", audio);
        JsonObject ip = new JsonObject(); // IpLocationInfo: as the caller's last stream was created (1 detected, 2 chosen)
        ip.addProperty("type", me.ipLocationType);
        ip.addProperty("autoSubdivision", me.ipLocationType == 1 ? me.ipSubdivision : "");
        ip.addProperty("selectedSubdivision", me.ipLocationType == 2 ? me.ipSubdivision : "");
        o.add("ipLocationInfo", ip);
        return BackendServer.Resp.ok(o);
    }

    /** The caller's own stream named in the path, else null (the error is in err[0]). */
    private static State.Live ownLive(BackendServer.Req r, BackendServer.Resp[] err) {
        State.User me = r.user();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (me == null) err[0] = r.unauthorized();
        else if (l == null || l.ended) err[0] = BackendServer.Resp.error(404, 404, "no such live stream");
        else if (!l.userID.equals(me.userID)) err[0] = BackendServer.Resp.error(403, 403, "not your live stream");
        return err[0] == null ? l : null;
    }

    /** PUT api/v1/lives/{id}/mode {mode} (ChangeStreamModeBody): 2 audio only, 1 video again. */
    static BackendServer.Resp streamMode(BackendServer.Req r) {
        BackendServer.Resp[] err = new BackendServer.Resp[1];
        State.Live l = ownLive(r, err);
        if (l == null) return err[0];
        int mode = r.body.has("mode") ? r.body.get("mode").getAsInt() : 0;
        if (mode == 2) r.state.audioOnlyLives.add(l.liveStreamID);
        else if (mode == 1) r.state.audioOnlyLives.remove(l.liveStreamID);
        else return BackendServer.Resp.error(400, 400, "unknown stream mode " + mode);
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * POST api/v1/liveStreams/config/streamer/backgroundImage (multipart file): the streamer's own audio-only picture; its
     * content goes to the CDN's files under its name (GET {name}), and the answer (CustomBackgroundResult) gives its address.
     */
    static BackendServer.Resp uploadAudioBackground(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        Map<String, String> names = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (!ClipHandlers.readMultipart(r, new HashMap<>(), names, new HashMap<>(), files) || !files.containsKey("file")) {
            return BackendServer.Resp.error(400, 400, "file required");
        }
        r.state.giftFiles.put(names.get("file"), files.get("file"));
        JsonObject o = new JsonObject();
        o.addProperty("imageURL", r.baseUrl + names.get("file"));
        return BackendServer.Resp.ok(o);
    }

    /** PATCH api/v1/lives/{id}/setting {backgroundURL} (BackgroundURL): the image shown while the stream is audio only. */
    static BackendServer.Resp streamSetting(BackendServer.Req r) {
        BackendServer.Resp[] err = new BackendServer.Resp[1];
        State.Live l = ownLive(r, err);
        if (l == null) return err[0];
        if (r.body.has("backgroundURL")) r.state.audioBackgrounds.put(l.liveStreamID, r.str("backgroundURL"));
        return BackendServer.Resp.ok(new JsonObject());
    }

    /** The caller's note on a user, or null: UserModel.noteStatus is 1 (noted) / 2 (never noted) from it. */
    static JsonObject note(State state, String authorID, String targetID) {
        Map<String, JsonObject> mine = authorID == null ? null : state.notes.get(authorID);
        return mine == null ? null : mine.get(targetID);
    }

    /** GET api/v1/users/{id}/note: the caller's note on that user (NoteInfoModel); 404 when there is none. */
    static BackendServer.Resp getNote(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject n = note(r.state, r.userID, r.groups[0]);
        return n == null ? BackendServer.Resp.error(404, 404, "no note") : BackendServer.Resp.ok(n);
    }

    /** POST api/v1/users/{id}/note {content}: writes the caller's note on that user; empty content removes it. */
    static BackendServer.Resp postNote(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        String target = r.groups[0];
        if (!r.state.users.containsKey(target)) return BackendServer.Resp.error(404, 404, "no such user");
        String content = r.str("content");
        if (content.length() > 500) return BackendServer.Resp.error(400, 400, "note longer than 500 characters"); // NoteInfoModel.CHARACTER_LIMIT
        Map<String, JsonObject> mine = r.state.notes.computeIfAbsent(r.userID, k -> new HashMap<>());
        long now = System.currentTimeMillis() / 1000;
        if (content.isEmpty()) {
            mine.remove(target);
        } else {
            JsonObject n = mine.computeIfAbsent(target, k -> new JsonObject());
            if (!n.has("createAt")) n.addProperty("createAt", now);
            n.addProperty("content", content);
            n.addProperty("updateAt", now);
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    /**
     * GET api/v1/pk/opponent?type=&cursor=&count= (PKFriendListAPIResult): other streamers live now that the caller
     * may invite to a PK. type 2 "friends": those the caller follows, paged (cursor = next offset, "" at the end);
     * type 3 "recommended": those the caller does not follow; type 1 "league": none, since no leagues are kept here.
     */
    static BackendServer.Resp pkOpponents(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        int type = r.qInt("type", 2);
        List<State.User> live = new ArrayList<>();
        for (State.User u : r.state.users.values()) {
            if (u.live == null || u.userID.equals(me.userID)) continue;
            if ((type == 2 && me.followees.contains(u.userID)) || (type == 3 && !me.followees.contains(u.userID))) live.add(u);
        }
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int to = Math.min(live.size(), from + r.qInt("count", 20));
        JsonArray opponents = new JsonArray();
        for (int i = from; i < to; i++) opponents.add(UserHandlers.userJson(r.state, live.get(i), me.userID));
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("cursor", to < live.size() ? String.valueOf(to) : "");
        o.add("opponent", opponents);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/pk/menu -> [PkMenuResultItem {match, mode, enable, title, description}]: match 2, an opponent the streamer picks. */
    static BackendServer.Resp pkMenu(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject title = new JsonObject();
        title.addProperty("key", "PK with a streamer you pick");
        JsonObject friend = new JsonObject();
        friend.addProperty("match", 2);
        friend.addProperty("mode", 1);
        friend.addProperty("enable", true);
        friend.add("title", title);
        JsonArray menu = new JsonArray();
        menu.add(friend);
        return BackendServer.Resp.ok(menu);
    }

    /**
     * GET api/v1/pk/preferences?match= -> PkCustomSettingData: what a streamer may set for a PK (any match) - its
     * length (3, 5 or 10 minutes, or their own between 1 and 60: gameDuration -1), 5 by default, and up to 2 topics,
     * which createPk keeps by id.
     */
    static BackendServer.Resp pkPreferences(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonArray durations = new JsonArray();
        for (int seconds : new int[] {180, 300, 600, -1}) {
            JsonObject name = new JsonObject();
            name.addProperty("key", seconds < 0 ? "Your own length" : seconds / 60 + " minutes");
            JsonObject option = new JsonObject();
            option.addProperty("gameDuration", seconds);
            if (seconds < 0) {
                option.addProperty("min", 60);
                option.addProperty("max", 3600);
            }
            option.add("name", name);
            durations.add(option);
        }
        JsonArray topics = new JsonArray();
        for (String id : new String[] {"singing", "dancing", "talking"}) {
            JsonObject name = new JsonObject();
            name.addProperty("key", id);
            JsonObject topic = new JsonObject();
            topic.addProperty("id", id);
            topic.add("name", name);
            topics.add(topic);
        }
        JsonArray defaults = new JsonArray();
        defaults.add("singing");
        JsonObject o = new JsonObject();
        o.addProperty("defaultGameDurationSecond", 300);
        o.add("gameDurationOptions", durations);
        o.addProperty("maxTopicNum", 2);
        o.add("topicOptions", topics);
        o.add("defaultTopics", defaults);
        return BackendServer.Resp.ok(o);
    }

    /** POST api/v1/pk {match, mode, opponent, liveStreamID, gameDuration, topics} -> PKModel: the caller's PK on their stream, the opponent (live now) invited. */
    static BackendServer.Resp createPk(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (me.live == null || !String.valueOf(me.live.liveStreamID).equals(r.str("liveStreamID"))) {
            return BackendServer.Resp.error(400, 400, "not live on this stream");
        }
        JsonArray players = new JsonArray();
        players.add(pkPlayer(me));
        if (!r.str("opponent").isEmpty()) {
            State.User opponent = r.state.users.get(r.str("opponent"));
            if (opponent == null || opponent.live == null) return BackendServer.Resp.error(404, 404, "the opponent is not live");
            players.add(pkPlayer(opponent));
        }
        JsonArray topics = new JsonArray();
        if (r.body.has("topics") && r.body.get("topics").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("topics")) {
                JsonObject topic = new JsonObject();
                topic.add("id", e);
                topics.add(topic);
            }
        }
        JsonObject pk = new JsonObject();
        pk.addProperty("id", "pk" + (r.state.pks.size() + 1));
        pk.addProperty("creator", me.userID);
        pk.addProperty("createdAt", System.currentTimeMillis());
        pk.addProperty("match", r.body.has("match") ? r.body.get("match").getAsInt() : 0);
        pk.addProperty("mode", r.body.has("mode") ? r.body.get("mode").getAsInt() : 0);
        pk.addProperty("gameDuration", r.body.has("gameDuration") ? r.body.get("gameDuration").getAsInt() : 0);
        pk.add("players", players);
        pk.add("topics", topics);
        r.state.pks.put(pk.get("id").getAsString(), pk);
        return BackendServer.Resp.ok(pk);
    }

    /** GET api/v1/pk/getAlivePK/{userID} -> PKModel: the latest PK with that user among its players (an invitee sees theirs). */
    static BackendServer.Resp alivePk(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        JsonObject found = null;
        for (JsonObject pk : r.state.pks.values()) {
            for (JsonElement p : pk.getAsJsonArray("players")) {
                if (p.getAsJsonObject().get("userID").getAsString().equals(r.groups[0])) found = pk;
            }
        }
        return found == null ? BackendServer.Resp.error(404, 6, "no PK") : BackendServer.Resp.ok(found);
    }

    /**
     * POST api/v1/pk/{id}/action {action, liveStreamID} (the app reads no answer): a player's action on the PK, kept as
     * its last action (seqNo raised). 2, the player called it off, and 6, the player's wait ran out, close it: that
     * player's state becomes 6 (closed by) or 5 (timed out), which PKModel reads, and closedReason the action.
     */
    static BackendServer.Resp pkAction(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject pk = r.state.pks.get(r.groups[0]);
        if (pk == null) return BackendServer.Resp.error(404, 6, "no PK");
        JsonObject player = null;
        for (JsonElement p : pk.getAsJsonArray("players")) {
            if (p.getAsJsonObject().get("userID").getAsString().equals(me.userID)) player = p.getAsJsonObject();
        }
        if (player == null) return BackendServer.Resp.error(403, 403, "not a player of this PK");
        int action = r.body.has("action") ? r.body.get("action").getAsInt() : 0;
        pk.addProperty("action", action);
        pk.addProperty("seqNo", (pk.has("seqNo") ? pk.get("seqNo").getAsLong() : 0) + 1);
        pk.addProperty("stateUpdatedAt", System.currentTimeMillis());
        if (action == 2 || action == 6) {
            player.addProperty("state", action == 2 ? 6 : 5);
            pk.addProperty("closedReason", action);
        }
        return BackendServer.Resp.ok(new JsonObject());
    }

    private static JsonObject pkPlayer(State.User u) {
        JsonObject p = new JsonObject();
        p.addProperty("userID", u.userID);
        p.addProperty("openID", u.openID);
        p.addProperty("streamID", u.live.streamID);
        p.addProperty("roomID", u.live.liveStreamID);
        return p;
    }

    /** GET api/v1/pk/schedule?userID= -> [PkScheduleModel {startTime, endTime, opponent}]: the streamer's PKs to come (none are kept). */
    static BackendServer.Resp pkSchedule(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.q("userID", ""))) return BackendServer.Resp.error(404, 404, "no such user");
        return BackendServer.Resp.ok(new JsonArray());
    }
}
