/*
 * Bundles a gameInfo object, an integer messageType and a wagerInfoModel behind plain getters and
 * setters.
 */
package com.ixberel.media17.model;

public class gameMsgModel {

    private gameInfo gameInfo;
    private int messageType;
    private wagerInfoModel wagerInfo;

    /**
     * The fully qualified name refers to the gameInfo type, which shares its simple name with the
     * field.
     */
    public com.ixberel.media17.model.gameInfo getGameInfo() {
        return gameInfo;
    }

    public int getMessageType() {
        return messageType;
    }

    public wagerInfoModel getWagerInfo() {
        return wagerInfo;
    }

    public void setGameInfo(com.ixberel.media17.model.gameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setWagerInfo(wagerInfoModel wagerInfo) {
        this.wagerInfo = wagerInfo;
    }
}
