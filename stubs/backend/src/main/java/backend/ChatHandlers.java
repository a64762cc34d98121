// Stand-in of the app's backend (not the app, not the real service): private messages between two users
// (ChatRoomFragment's private chat through ApiClient.postPmSend / getPmHistory). The answers are ChatMsgModel:
// uid, type (0 text, else a picture), srcType 2 (a private message), sender, textMsg | picMsg, timestamp (a PubNub
// timetoken, s x 10^7, as the chat's time (ChatRoomMsgAdapter.formatTime) and its history cursor read it).
// The chat's info (chat/pm/chatInfo: PrivateMessageInfoModel) says whether the two may write to each other; a message
// sent is also published on the chat's channel, media17_chat_pfxPmChatRoom_<chatRoomID>, as ChatMsgModel. The message
// list (chat/list) holds each of the caller's private chats with its latest message.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatHandlers {

    private ChatHandlers() {}

    /**
     * POST api/v1/chat/pm/send/{userID} {type, message, picFileName, uid}: the caller's message to that user; either one
     * blocking the other -> errorCode 24002, as chatInfo refuses them.
     */
    static BackendServer.Resp sendPm(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User to = r.state.users.get(r.groups[0]);
        if (to == null) return BackendServer.Resp.error(404, 404, "no such user");
        if (to == me) return BackendServer.Resp.error(400, 400, "a message to oneself");
        if (blocks(r.state, me, to) || blocks(r.state, to, me)) return BackendServer.Resp.error(400, 24002, "blocked"); // as chatInfo
        int type = r.body.has("type") ? r.body.get("type").getAsInt() : 0;
        String content = type == 0 ? r.str("message") : r.str("picFileName");
        if (content.isEmpty()) return BackendServer.Resp.error(400, 400, "empty message");
        State.PrivateMessage pm = new State.PrivateMessage(me.userID, to.userID, type, content, r.str("uid"),
                System.currentTimeMillis() / 1000);
        r.state.privateMessages.add(pm);
        // the open chat rooms of both hear it on the chat's channel (ChatRoomFragment.subscribeChannel, ChatRoomPubNubListener)
        r.state.publish("media17_chat_pfxPmChatRoom_" + chatRoomID(me, to), chatMsg(r.state, pm), me.userID);
        return BackendServer.Resp.ok(chatMsg(r.state, pm));
    }

    /**
     * GET api/v1/chat/pm/history/{userID}?count=&cursor= : the messages between the caller and that user; cursor
     * "0" (or none) = the newest, else those before that timestamp (the oldest one the chat shows). At most count,
     * oldest first (the chat inserts them at the top in list order).
     */
    static BackendServer.Resp pmHistory(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String other = r.groups[0];
        long cursor;
        try { cursor = Long.parseLong(r.q("cursor", "0")); } catch (NumberFormatException e) { cursor = 0; }
        int count = Math.max(1, r.qInt("count", 50));
        List<State.PrivateMessage> page = new ArrayList<>();
        for (int i = r.state.privateMessages.size() - 1; i >= 0 && page.size() < count; i--) {
            State.PrivateMessage pm = r.state.privateMessages.get(i);
            boolean between = pm.fromUserID().equals(me.userID) && pm.toUserID().equals(other)
                    || pm.fromUserID().equals(other) && pm.toUserID().equals(me.userID);
            if (between && (cursor == 0 || timetoken(pm) < cursor)) page.add(0, pm);
        }
        JsonArray a = new JsonArray();
        for (State.PrivateMessage pm : page) a.add(chatMsg(r.state, pm));
        return BackendServer.Resp.ok(a);
    }

    /**
     * GET api/v1/chat/list?cursor=&count= (the message list, ApiManager.getChatList) -> ChatListModel {cursor, chats}:
     * per private chat of the caller its latest message (ChatMsgModel with pmInfo, the chat's info), newest first.
     * The list's timestamps are timetokens too, as the list's read check takes them; cursor "" = the
     * newest, else the chats whose latest message is before it; the next cursor is the last one listed, "" at the end.
     */
    static BackendServer.Resp list(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        long cursor;
        try { cursor = Long.parseLong(r.q("cursor", "0")); } catch (NumberFormatException e) { cursor = 0; }
        int count = Math.max(1, r.qInt("count", 30));
        java.util.Set<String> seen = new java.util.HashSet<>();
        JsonArray chats = new JsonArray();
        boolean more = false;
        for (int i = r.state.privateMessages.size() - 1; i >= 0; i--) {
            State.PrivateMessage pm = r.state.privateMessages.get(i);
            String other = pm.fromUserID().equals(me.userID) ? pm.toUserID() : pm.toUserID().equals(me.userID) ? pm.fromUserID() : null;
            if (other == null || !seen.add(other) || !r.state.users.containsKey(other)) continue;
            long tt = timetoken(pm);
            if (cursor != 0 && tt >= cursor) continue;
            if (chats.size() == count) { more = true; break; }
            JsonObject o = chatMsg(r.state, pm);
            o.add("pmInfo", pmInfo(r.state, me, r.state.users.get(other)));
            chats.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", more ? chats.get(chats.size() - 1).getAsJsonObject().get("timestamp").getAsString() : "");
        o.add("chats", chats);
        return BackendServer.Resp.ok(o);
    }

    private static JsonObject chatMsg(State state, State.PrivateMessage pm) {
        State.User from = state.users.get(pm.fromUserID());
        JsonObject o = new JsonObject();
        o.addProperty("uid", pm.uid());
        o.addProperty("type", pm.type());
        o.addProperty("srcType", 2);
        o.addProperty("timestamp", timetoken(pm));
        o.add("sender", CommentHandlers.displayUser(from));
        JsonObject body = new JsonObject();
        if (pm.type() == 0) {
            body.addProperty("text", pm.content());
            o.add("textMsg", body);
        } else {
            body.addProperty("original", pm.content());
            body.addProperty("thumbnail", pm.content());
            o.add("picMsg", body);
        }
        return o;
    }

    /**
     * GET api/v1/chat/pm/chatInfo/{userID} (UserProfileFragment's MESSAGE button, ChatRoomFragment): the chat
     * between the caller and that user - chatRoomID (the two userIDs in order), receiverInfo, status and expiredTime.
     * Either one blocking the other -> errorCode 24002 (PM_BLOCKED); no such user -> 24000 (PM_NOT_FOUND).
     */
    static BackendServer.Resp chatInfo(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        State.User to = r.state.users.get(r.groups[0]);
        if (to == null || to == me) return BackendServer.Resp.error(404, 24000, "no such chat");
        if (blocks(r.state, me, to) || blocks(r.state, to, me)) return BackendServer.Resp.error(400, 24002, "blocked");
        return BackendServer.Resp.ok(pmInfo(r.state, me, to));
    }

    /**
     * PrivateMessageInfoModel of the chat between me and to. Where one of them has a stream that takes private messages
     * (their latest such stream), the other is its fan: the chat's window opens when the fan's gifts to the streamer reach
     * that stream's price and lasts the config's pmHours (addOns.pm, the operator's): status 1 NORMAL with expiredTime
     * its seconds left, 2 EXPIRED once it has passed, 0 NONE before it opens. Any other chat: 4 GENERAL.
     */
    private static JsonObject pmInfo(State state, State.User me, State.User to) {
        JsonObject o = new JsonObject();
        o.addProperty("chatRoomID", chatRoomID(me, to));
        o.addProperty("chatFrame", "");
        JsonObject info = CommentHandlers.displayUser(to);
        info.addProperty("name", to.name);
        o.add("receiverInfo", info);
        State.Live pmLive = pmLive(state, to);
        State.User fan = me;
        if (pmLive == null && (pmLive = pmLive(state, me)) != null) fan = to;
        long left = pmLive == null ? 0 : windowLeft(state, fan.userID, pmLive);
        o.addProperty("status", pmLive == null ? 4 : status(left));
        o.addProperty("expiredTime", Math.max(0, left));
        return o;
    }

    /**
     * The seconds left of the fan's private-message window with the stream's streamer (0 once it has passed), -1 before it
     * opens: it opens when the fan's gifts to the streamer reach the stream's price and lasts the config's pmHours.
     */
    static long windowLeft(State state, String fanID, State.Live pmLive) {
        long given = 0, opened = -1;
        for (State.GiftSent s : state.giftsSent) {
            if (!s.fromUserID().equals(fanID) || !s.toUserID().equals(pmLive.userID)) continue;
            given += s.point();
            if (given >= pmLive.privateMsgThreshold) { opened = s.time(); break; }
        }
        return opened < 0 ? -1 : Math.max(0, opened + pmHours(state) * 3600L - System.currentTimeMillis() / 1000);
    }

    /** The window's status as windowLeft gives its seconds: 0 NONE before it opens, 1 NORMAL while open, 2 EXPIRED once passed. */
    static int status(long left) {
        return left < 0 ? 0 : left > 0 ? 1 : 2;
    }

    /** The points the fan's gifts to the streamer add up to. */
    static long given(State state, String fanID, String streamerID) {
        long given = 0;
        for (State.GiftSent s : state.giftsSent) if (s.fromUserID().equals(fanID) && s.toUserID().equals(streamerID)) given += s.point();
        return given;
    }

    /** The config's addOns.pm.pmHours (the operator's admin/pm), 0 where unset. */
    static int pmHours(State state) {
        JsonObject section = state.configSections.get("pm");
        return section != null && section.has("pmHours") ? section.get("pmHours").getAsInt() : 0;
    }

    /** The user's latest stream that takes private messages, or null. */
    private static State.Live pmLive(State state, State.User user) {
        State.Live found = null;
        for (State.Live l : state.lives.values()) if (l.userID.equals(user.userID) && l.privateMsgEnable) found = l;
        return found;
    }

    /** The two users' chat: their userIDs in order. */
    private static String chatRoomID(State.User a, State.User b) {
        return a.userID.compareTo(b.userID) < 0 ? a.userID + "_" + b.userID : b.userID + "_" + a.userID;
    }

    private static boolean blocks(State state, State.User who, State.User whom) {
        Map<String, Long> b = state.blocked.get(who.userID);
        return b != null && b.containsKey(whom.userID);
    }

    /** The message's time (s) as a PubNub timetoken (s x 10^7), as the chat reads its messages' timestamps. */
    private static long timetoken(State.PrivateMessage pm) {
        return pm.time() * 10_000_000L;
    }
}
