// Stand-in of the app's backend (not the app, not the real service): a user's comment styles, the virtual rewards
// of VirtualRewardApi (comment borders, colours, badges, event titles). The operator grants them (admin/styles);
// the user equips and unequips them (PUT/DELETE users/{id}/style/{type}/{styleID}, at most the operator's
// equipmentMax of a type, 1 unless set: equipping one more then takes off the oldest) and orders them.
// A type's list is answered under "<type>s" (commentBorder -> commentBorders, ...), as CommentBorderStyle names them.
// The entry effects of a user's room (users/{roomID}/animationSetting) are the operator's (admin/users/{id}/animationSetting);
// the room's owner turns them on and off (toggle 1 on, 2 off) and orders them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StyleHandlers {

    /** CommentStyleType values by their id. */
    private static final List<String> TYPES = List.of("default", "commentBorder", "badge", "decoSticker",
            "commentBackgroundColor", "commentTextColor", "levelBadge", "pfxBadge", "midBadge", "topRightBadge", "eventTitle");

    private StyleHandlers() {}

    /** POST admin/styles {userID | openID, type (a CommentStyleType value), style: {styleID, ...}, equipmentMax?}: the operator grants a style. */
    static BackendServer.Resp adminGrant(BackendServer.Req r) {
        State.User u = r.state.users.get(r.str("userID"));
        if (u == null) u = r.state.findForLogin(r.str("openID"));
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        String type = r.str("type");
        if (!TYPES.contains(type) || !r.body.has("style")) return BackendServer.Resp.error(400, 400, "needs a known type and a style");
        JsonObject style = r.body.getAsJsonObject("style").deepCopy();
        style.addProperty("equipped", false);
        List<JsonObject> mine = styles(r.state, u.userID, type);
        mine.removeIf(s -> s.get("styleID").getAsString().equals(style.get("styleID").getAsString()));
        mine.add(style);
        if (r.body.has("equipmentMax")) r.state.styleMax.put(type, r.body.get("equipmentMax").getAsInt());
        return answer(r.state, u, type);
    }

    private static List<JsonObject> styles(State state, String userID, String type) {
        return state.styles.computeIfAbsent(userID + "|" + type, k -> new ArrayList<>());
    }

    /** GET api/v1/users/{userID}/style/{type} -> CommentBorderStyle: that user's styles of the type. */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User u = r.state.users.get(r.groups[0]);
        if (u == null) return BackendServer.Resp.error(404, 404, "no such user");
        if (!TYPES.contains(r.groups[1])) return BackendServer.Resp.error(400, 400, "unknown style type");
        return answer(r.state, u, r.groups[1]);
    }

    /** PUT (equip) or DELETE (take off) api/v1/users/{userID}/style/{type}/{styleID}: the caller's own style. */
    static BackendServer.Resp equip(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!me.userID.equals(r.groups[0])) return BackendServer.Resp.error(403, 403, "not the caller's styles");
        if (!TYPES.contains(r.groups[1])) return BackendServer.Resp.error(400, 400, "unknown style type");
        List<JsonObject> mine = styles(r.state, me.userID, r.groups[1]);
        JsonObject style = null;
        for (JsonObject s : mine) if (s.get("styleID").getAsString().equals(r.groups[2])) style = s;
        if (style == null) return BackendServer.Resp.error(404, 404, "no such style");
        boolean on = "PUT".equals(r.method);
        if (on && !style.get("equipped").getAsBoolean()) {
            List<String> order = r.state.styleEquipOrder.computeIfAbsent(me.userID + "|" + r.groups[1], k -> new ArrayList<>());
            order.add(r.groups[2]);
            while (order.size() > r.state.styleMax.getOrDefault(r.groups[1], 1)) {
                String off = order.remove(0);
                for (JsonObject s : mine) if (s.get("styleID").getAsString().equals(off)) s.addProperty("equipped", false);
            }
        } else if (!on) {
            List<String> order = r.state.styleEquipOrder.get(me.userID + "|" + r.groups[1]);
            if (order != null) order.remove(r.groups[2]);
        }
        style.addProperty("equipped", on);
        style.addProperty("isNew", false);
        return answer(r.state, me, r.groups[1]);
    }

    /** PUT api/v1/user/{userID}/style/{type}/order {styleIDs}: the caller's styles of the type in that order (the others after). */
    static BackendServer.Resp order(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        if (!me.userID.equals(r.groups[0])) return BackendServer.Resp.error(403, 403, "not the caller's styles");
        List<JsonObject> mine = styles(r.state, me.userID, r.groups[1]);
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonElement id : r.body.getAsJsonArray("styleIDs")) {
            for (JsonObject s : mine) if (s.get("styleID").getAsString().equals(id.getAsString()) && !ordered.contains(s)) ordered.add(s);
        }
        for (JsonObject s : mine) if (!ordered.contains(s)) ordered.add(s);
        mine.clear();
        mine.addAll(ordered);
        return BackendServer.Resp.noContent();
    }

    private static BackendServer.Resp answer(State state, State.User u, String type) {
        JsonArray list = new JsonArray();
        for (JsonObject s : styles(state, u.userID, type)) list.add(s);
        JsonObject o = new JsonObject();
        o.add(type + "s", list);
        o.add("sampleComment", CommentHandlers.commentJson(u, "", "", 0));
        o.addProperty("type", TYPES.indexOf(type));
        o.addProperty("equipmentMin", 0);
        o.addProperty("equipmentMax", state.styleMax.getOrDefault(type, 1));
        return BackendServer.Resp.ok(o);
    }

    /** PUT admin/users/{userID}/animationSetting {identitySettings: [RoleSettingModel...]}: the operator sets the user's entry effects. */
    static BackendServer.Resp adminEntryEffects(BackendServer.Req r) {
        if (!r.state.users.containsKey(r.groups[0]) || !r.body.has("identitySettings")) return BackendServer.Resp.error(400, 400, "needs a user and identitySettings");
        r.state.entryEffects.put(r.groups[0], r.body.getAsJsonArray("identitySettings").deepCopy());
        return BackendServer.Resp.noContent();
    }

    /**
     * GET api/v1/users/{roomID}/animationSetting -> AnimationSettingModel {identitySettings}: the entry effects of the
     * room's owner. PATCH {identitySettings}, by the owner: the toggles and the order of the operator's effects (by
     * identity) as sent; the app's own rows (modelLocalType 1) and others are not kept.
     */
    static BackendServer.Resp entryEffects(BackendServer.Req r) {
        State.Live room = r.state.lives.get(Integer.parseInt(r.groups[0]));
        if (room == null) return BackendServer.Resp.error(404, 404, "no such room");
        JsonArray effects = r.state.entryEffects.computeIfAbsent(room.userID, k -> new JsonArray());
        if ("PATCH".equals(r.method)) {
            if (!room.userID.equals(r.userID)) return BackendServer.Resp.error(403, 403, "not the caller's room");
            JsonArray ordered = new JsonArray();
            for (JsonElement sent : r.body.getAsJsonArray("identitySettings")) {
                for (JsonElement e : effects) {
                    JsonObject effect = e.getAsJsonObject();
                    if (effect.get("identity").equals(sent.getAsJsonObject().get("identity")) && !ordered.contains(effect)) {
                        effect.add("toggle", sent.getAsJsonObject().get("toggle"));
                        ordered.add(effect);
                    }
                }
            }
            for (JsonElement e : effects) if (!ordered.contains(e)) ordered.add(e);
            r.state.entryEffects.put(room.userID, ordered);
            effects = ordered;
        }
        JsonObject o = new JsonObject();
        o.add("identitySettings", effects);
        return BackendServer.Resp.ok(o);
    }
}
