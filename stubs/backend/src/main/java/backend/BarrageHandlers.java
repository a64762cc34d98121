// Stand-in of the app's backend (not the app, not the real service): paid bullet comments (barrages). The operator
// puts the barrage kinds on offer (admin/barrages; no app calls it); a viewer's comment of commentType 6 with
// commentSubType = a kind's type costs that kind's points (LiveBarrageViewModel.sendBarrage).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class BarrageHandlers {

    private BarrageHandlers() {}

    /** GET api/v1/barrages?liveStreamID= -> BarrageInfosModel {barrageInfos: [BarrageModel]}; no free ones (count 0). */
    static BackendServer.Resp infos(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("barrageInfos", list(r.state));
        return BackendServer.Resp.ok(o);
    }

    /** [BarrageModel]: the kinds on offer (also in the answer to entering a stream, EnterLiveModel.barrageInfos). */
    static JsonArray list(State state) {
        JsonArray list = new JsonArray();
        for (JsonObject b : state.barrages.values()) list.add(b);
        return list;
    }

    /** POST admin/barrages {barrageID, name, type, point, animationID}: the operator offers a kind. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("barrageID").isEmpty() || !r.body.has("type") || !r.body.has("point") || r.body.get("point").getAsLong() <= 0) {
            return BackendServer.Resp.error(400, 400, "a barrage needs barrageID, type and point > 0");
        }
        JsonObject b = r.body.deepCopy();
        b.addProperty("count", 0);
        b.addProperty("isInfinite", false);
        r.state.barrages.put(r.body.get("type").getAsString(), b);
        return BackendServer.Resp.ok(b);
    }

    /**
     * A comment of commentType 6: the kind named by commentSubType, paid from the poster's points (errorCode 16 when
     * short), published as a barrage-style comment. Answers CommentResponseModel {barrage: the kind, its point}.
     */
    static BackendServer.Resp post(BackendServer.Req r, State.User me, State.Live l) {
        JsonObject kind = r.state.barrages.get(r.str("commentSubType"));
        if (kind == null) return BackendServer.Resp.error(400, 400, "no such barrage");
        long point = kind.get("point").getAsLong();
        if (me.point < point) return BackendServer.Resp.error(400, 16, "not enough points");
        me.point -= point;
        JsonObject msg = CommentHandlers.commentJson(me, r.str("comment"), r.str("colorCode"), 6);
        msg.addProperty("barrageStyle", true);
        JsonObject o = new JsonObject();
        o.addProperty("type", 3);
        o.add("commentMsg", msg);
        r.state.publish(State.liveChannel(l), o, me.userID);
        JsonObject answer = new JsonObject();
        answer.add("barrage", kind);
        return BackendServer.Resp.ok(answer);
    }
}
