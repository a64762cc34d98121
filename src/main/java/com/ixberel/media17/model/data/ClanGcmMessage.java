package com.ixberel.media17.model.data;

/**
 * The clan and sender a clan push (chat message or invite) carries, handed with the in-app
 * notification.
 */
public class ClanGcmMessage {
    private String clanID;
    private String clanName;
    private String clanPic;
    private String senderID;
    private String senderName;
    private String senderPic;

    public void setClanID(String clanID) {
        this.clanID = clanID;
    }

    public void setClanName(String clanName) {
        this.clanName = clanName;
    }

    public void setClanPic(String clanPic) {
        this.clanPic = clanPic;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPic(String senderPic) {
        this.senderPic = senderPic;
    }
}
