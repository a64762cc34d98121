// Stand-in of the app's backend (not the app, not the real service): videos on demand (TV shows). The
// operator puts them up (admin/vods, no app calls it); the app reads one by its ID (api/v1/vods/{id}) and counts views.
package backend;

final class VodHandlers {

    private VodHandlers() {}

    /**
     * POST admin/vods with a VodModel (vodID, title, imageURL, vodURL, duration, expiredTime, regionMode,
     * regions, description, ...): adds or replaces that VOD; createdAt is set now.
     */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("vodID").isEmpty() || r.str("title").isEmpty()) return BackendServer.Resp.error(400, 400, "a VOD needs vodID and title");
        r.body.addProperty("createdAt", System.currentTimeMillis() / 1000);
        r.state.vods.put(r.str("vodID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** POST api/v1/vods/{id}/view (ApiManager.viewVod, TVNewsPlayerActivity): one more view of a VOD. */
    static BackendServer.Resp view(BackendServer.Req r) {
        if (!r.state.vods.containsKey(r.groups[0])) return BackendServer.Resp.error(404, 404, "no such VOD");
        r.state.vodViews.merge(r.groups[0], 1, Integer::sum);
        return BackendServer.Resp.noContent();
    }

    /** GET api/v1/vods/{id} (ApiClient.getVodById, VodAPI) -> VodModel; unknown -> 404. */
    static BackendServer.Resp get(BackendServer.Req r) {
        var vod = r.state.vods.get(r.groups[0]);
        return vod == null ? BackendServer.Resp.error(404, 404, "no such VOD") : BackendServer.Resp.ok(vod);
    }
}
