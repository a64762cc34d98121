// Stand-in of the app's backend (not the app, not the real service): stream archives (replays). A
// streamer turns recording on for a live stream; the archive is that stream: recording while it is
// live, finished when it ends, its length the stream's; the gift animations played while it records are kept in it for the
// replay. Viewers count views and like it (and list those they liked). There is no
// media server: the video address handed out serves nothing, like the RTMP address of a stream.
package backend;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ArchiveHandlers {

    private ArchiveHandlers() {}

    static final class Archive {
        String archiveID;
        int liveStreamID;
        long createdAt;
        int viewCount;
        final Set<String> likers = new HashSet<>();
        int visibility = 1; // 1 published, 2 kept back by the streamer (ArchiveManagementHandlers.edit)
        final Map<Long, JsonObject> messages = new TreeMap<>(); // ArchiveMsgWrap by gift token (the order sent)
    }

    /** ArchiveMetadata as the app reads it; hasLiked is seen from viewerID. */
    static JsonObject json(BackendServer.Req r, Archive a) {
        State.Live l = r.state.lives.get(a.liveStreamID);
        State.User u = r.state.users.get(l.userID);
        JsonObject o = new JsonObject();
        o.addProperty("archiveID", a.archiveID);
        o.addProperty("userID", l.userID);
        o.addProperty("openID", u.openID);
        o.add("userInfo", UserHandlers.userJson(r.state, u, r.userID));
        o.addProperty("caption", l.caption);
        o.addProperty("videoURL", r.baseUrl + "archives/" + a.archiveID + "/video");
        o.addProperty("coverPhotoURL", l.thumbnail);
        o.addProperty("viewCount", a.viewCount);
        o.addProperty("likeCount", a.likers.size());
        o.addProperty("hasLiked", r.userID != null && a.likers.contains(r.userID));
        long end = l.ended ? l.endTime : System.currentTimeMillis() / 1000;
        o.addProperty("duration", (end - l.beginTime) * 1000); // milliseconds
        o.addProperty("createdAt", a.createdAt);
        o.addProperty("updatedAt", end);
        o.addProperty("expiredTime", 0);
        o.addProperty("creatorRegion", l.region);
        o.addProperty("visibility", a.visibility);
        o.addProperty("state", l.ended ? 100 : 50); // 1..99 recording, 100 finished
        return o;
    }

    /**
     * POST api/v1/lives/{id}/archive/recording?enable=1|0 (ArchiveApiService.start/stopRecordArchive): the
     * streamer records the stream (one archive a stream, ID "archive<liveStreamID>") or takes the archive back.
     */
    static BackendServer.Resp recording(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        if (!l.userID.equals(me.userID)) return BackendServer.Resp.error(403, 403, "not your live stream");
        String id = "archive" + l.liveStreamID;
        if ("0".equals(r.q("enable", "1"))) {
            r.state.archives.remove(id);
            return BackendServer.Resp.ok(new JsonObject());
        }
        Archive a = r.state.archives.computeIfAbsent(id, k -> new Archive());
        if (a.archiveID == null) {
            a.archiveID = id;
            a.liveStreamID = l.liveStreamID;
            a.createdAt = System.currentTimeMillis() / 1000;
        }
        return BackendServer.Resp.ok(json(r, a));
    }

    /**
     * POST api/v1/lives/{id}/archive/message/{token}?msgType=3 (ArchiveApiService.recordAnimation): the animation of a
     * gift sent in the stream (its giftToken) was played; while the stream records, its archive keeps the gift's message
     * at the time it was sent (ms into the recording). The stand-in sends no other recorded kind (toArchiveEventID).
     */
    static BackendServer.Resp message(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        long token = Long.parseLong(r.groups[1]);
        if (l == null || r.qInt("msgType", 0) != 3 || token < 1 || token > r.state.giftsSent.size()
                || r.state.giftsSent.get((int) token - 1).liveStreamID() != l.liveStreamID) {
            return BackendServer.Resp.error(404, 404, "no such gift in this live stream");
        }
        Archive a = r.state.archives.get("archive" + l.liveStreamID);
        if (a != null && !l.ended) {
            State.GiftSent sent = r.state.giftsSent.get((int) token - 1);
            JsonObject m = new JsonObject();
            m.addProperty("createdAt", (sent.time() - l.beginTime) * 1000);
            m.addProperty("msg", GiftHandlers.giftMessage(sent, r.state.users.get(sent.fromUserID()), r.state.users.get(sent.toUserID())).toString());
            m.addProperty("msgType", 3);
            a.messages.put(token, m);
        }
        return BackendServer.Resp.noContent();
    }

    /**
     * GET api/v1/archives/{id}/messages?startTime=&preload=&msgTypes[]= (the replay) -> ArchiveReplayMessages {cursorTime,
     * data}: the kept messages of those types from startTime (ms into the recording; preload true: up to it), in one page.
     */
    static BackendServer.Resp messages(BackendServer.Req r) {
        Archive a = r.state.archives.get(r.groups[0]);
        if (a == null) return BackendServer.Resp.error(404, 404, "no such archive");
        long start;
        try { start = Long.parseLong(r.q("startTime", "0")); } catch (NumberFormatException e) { start = 0; }
        boolean before = "true".equals(r.q("preload", "false"));
        List<String> types = r.query.getOrDefault("msgTypes[]", List.of());
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        for (JsonObject m : a.messages.values()) {
            long at = m.get("createdAt").getAsLong();
            if (types.contains(m.get("msgType").getAsString()) && (before ? at <= start : at >= start)) data.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursorTime", -1); // the last page
        o.add("data", data);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/archives/{id} -> ArchiveMetadata; POST .../view counts a view; POST|DELETE .../like (a) like. */
    static BackendServer.Resp metadata(BackendServer.Req r) {
        Archive a = r.state.archives.get(r.groups[0]);
        return a == null ? BackendServer.Resp.error(404, 404, "no such archive") : BackendServer.Resp.ok(json(r, a));
    }

    static BackendServer.Resp view(BackendServer.Req r) {
        Archive a = r.state.archives.get(r.groups[0]);
        if (a == null) return BackendServer.Resp.error(404, 404, "no such archive");
        a.viewCount++;
        return BackendServer.Resp.ok(json(r, a));
    }

    static BackendServer.Resp like(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        Archive a = r.state.archives.get(r.groups[0]);
        if (a == null) return BackendServer.Resp.error(404, 404, "no such archive");
        if ("DELETE".equals(r.method)) a.likers.remove(r.userID); else a.likers.add(r.userID);
        return BackendServer.Resp.ok(json(r, a));
    }

    /** POST api/v1/archives/{id}/gift {giftID, ...} (ArchiveGiftApi.sendGift): a gift to the archive's streamer, as in the stream, not published. */
    static BackendServer.Resp gift(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Archive a = r.state.archives.get(r.groups[0]);
        if (a == null) return BackendServer.Resp.error(404, 404, "no such archive");
        return GiftHandlers.give(r, me, r.state.lives.get(a.liveStreamID), false);
    }

    /** DELETE api/v1/archives/{id}?ownerID=&reason= (ArchiveApiService.deleteArchive): its streamer deletes it. */
    static BackendServer.Resp delete(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Archive a = r.state.archives.get(r.groups[0]);
        if (a == null) return BackendServer.Resp.error(404, 404, "no such archive");
        if (!r.state.lives.get(a.liveStreamID).userID.equals(me.userID)) return BackendServer.Resp.error(403, 403, "not the caller's archive");
        r.state.archives.remove(a.archiveID);
        return BackendServer.Resp.noContent();
    }

    /** GET api/v1/archives?type=1&cursor=&count= (the likes page's archive tab) -> LikesArchiveResp {cursor, archives}: those the caller liked, latest first. */
    static BackendServer.Resp liked(BackendServer.Req r) {
        if (r.user() == null) return r.unauthorized();
        java.util.List<Archive> mine = new java.util.ArrayList<>();
        for (Archive a : r.state.archives.values()) if (a.likers.contains(r.userID)) mine.add(0, a);
        int from;
        try { from = Math.max(0, Integer.parseInt(r.q("cursor", "0"))); } catch (NumberFormatException e) { from = 0; }
        int count = r.qInt("count", 20);
        com.google.gson.JsonArray archives = new com.google.gson.JsonArray();
        for (int i = from; i < mine.size() && i < from + count; i++) archives.add(json(r, mine.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("cursor", from + count < mine.size() ? String.valueOf(from + count) : "");
        o.add("archives", archives);
        return BackendServer.Resp.ok(o);
    }
}
