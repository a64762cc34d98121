// Stand-in of the app's backend (not the app, not the real service): remote control of one's own
// stream (POST api/v1/lives/{id}/enterStreamerTool, ApiManager.enterStreamerTool): the streamer opens
// the room from another device; the answer is the room's, as for entering, and no viewer is counted.
package backend;

final class RemoteControlHandlers {

    private RemoteControlHandlers() {}

    static BackendServer.Resp enterTool(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.Live l = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (l != null && !l.userID.equals(me.userID)) return BackendServer.Resp.error(400, 400, "only the streamer controls the stream");
        return LiveHandlers.enter(r); // enter counts no viewer for the streamer
    }
}
