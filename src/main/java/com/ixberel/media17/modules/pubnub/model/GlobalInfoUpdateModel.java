package com.ixberel.media17.modules.pubnub.model;

/**
 * "globalInfoUpdateMsg" of the global channel: type says what changed (0 is the gift list).
 */
public class GlobalInfoUpdateModel {

    private int type;

    public int getType() {
        return type;
    }
}
