// Stand-in of the app's backend (not the app, not the real service): what the operator sets on a live stream -
// the device it is streamed from (LiveModel.deviceInfo, shown on the admin panel), the game played in it and a concert's reminder info
// (lives/{id}/concertInfo: ConcertReminderInfoModel, ConcertInfoRepository). Loopback operator routes, as admin/... elsewhere.
package backend;

import com.google.gson.JsonObject;

final class ConcertHandlers {

    private ConcertHandlers() {}

    /** POST admin/lives/{id}/device {deviceInfo}: the device the operator records for a stream. */
    static BackendServer.Resp adminDevice(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        r.state.liveDevices.put(l.liveStreamID, r.str("deviceInfo"));
        return BackendServer.Resp.ok(LiveHandlers.liveJson(r.state, l, null));
    }

    /** POST admin/lives/{id}/game {id, giftTabs}: the game played in a stream (LiveModel.gameInfoMsg, e.g. "gokart"). */
    static BackendServer.Resp adminGame(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        r.state.liveGames.put(l.liveStreamID, r.body);
        return BackendServer.Resp.ok(LiveHandlers.liveJson(r.state, l, null));
    }

    /**
     * POST admin/lives/{id}/concert {startTimestamp, imageURL, vodID, vodStartTimestamp, vodEndTimestamp}: a concert
     * held in that stream; the streamer's userID, openID, the roomID and whether it is live come from the stream.
     */
    static BackendServer.Resp adminConcert(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l == null) return BackendServer.Resp.error(404, 404, "no such live stream");
        r.state.concerts.put(l.liveStreamID, r.body);
        return info(r);
    }

    /** GET api/v1/lives/{id}/concertInfo -> ConcertReminderInfoModel; no concert set for it -> 404. */
    static BackendServer.Resp info(BackendServer.Req r) {
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        JsonObject c = l == null ? null : r.state.concerts.get(l.liveStreamID);
        if (c == null) return BackendServer.Resp.error(404, 404, "no concert in this live stream");
        JsonObject o = c.deepCopy();
        State.User streamer = r.state.users.get(l.userID);
        o.addProperty("isLive", !l.ended);
        o.addProperty("userID", l.userID);
        o.addProperty("openID", streamer == null ? "" : streamer.openID);
        o.addProperty("roomID", String.valueOf(l.liveStreamID));
        return BackendServer.Resp.ok(o);
    }
}
