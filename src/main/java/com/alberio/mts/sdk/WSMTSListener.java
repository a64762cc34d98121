package com.alberio.mts.sdk;

/**
 * 回调接口: the native SDK reports connection, room and message events through it
 * (set with WSMTS.setCallback).
 */
public interface WSMTSListener {

    void onConnected(int uid, boolean success);

    void onDisconnected(int code);

    void onEnterRoom(int roomID, int ret);

    void onBarrageMessage(int roomID, byte[] message);

    void onChatMessage(int roomID, byte[] cid, byte[] message);
}
