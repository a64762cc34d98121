/*
 * Declares the roles of the room-messaging feature: a presenter that enters and leaves rooms, a
 * view that receives room events and JSON messages, and a per-room listener that the data store
 * feeds raw bytes.
 */
package com.ixberel.media17.modules.alberio.interfaces;

import org.json.JSONObject;

public interface AlbeRioContract {
    interface AlbeRioPresenter {
        boolean enterRoom(int room);
        boolean leaveRoom(int room);
        void onDestroy();
    }

    interface AlbeRioView {
        void onEnterRoom(int room, int error);
        void onConnected(boolean isConnected);
        void onDisconnected(int room);
        void onMessage(int room, JSONObject obj);
    }

    /**
     * The data store calls these with the room already resolved from its map, so no room number is
     * passed.
     */
    interface AlbeRioDataStoreListener {
        void onBarrageMessage(byte[] base64);
        void onChatMessage(byte[] base64, byte[] payload);
        void onEnterRoom2(int errcode);
        void onConnected(boolean status);
        void onDisconnected2();
    }
}
