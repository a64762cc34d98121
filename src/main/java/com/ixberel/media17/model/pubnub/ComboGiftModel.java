/*
 * Plain data holder for a combo gift: gift id, name and icon, sender name and avatar, combo count,
 * animation resource id and level, and a long token, each with a getter and setter and no other
 * logic.
 */
package com.ixberel.media17.model.pubnub;

public class ComboGiftModel {
    private String giftID;
    private String giftName;
    private String giftIcon;
    private String senderDisplayName;
    private String senderAvatar;
    /**
     * The field name is capitalised while the accessors say comboCount, so any mapping based on
     * field names sees the key ComboCount; the setter assigns it through the bare name because its
     * parameter is spelled comboCount.
     */
    private int ComboCount;
    private String animationResourceID;

    public int getAnimationLevel() {
        return animationLevel;
    }

    public void setAnimationLevel(int animationLevel) {
        this.animationLevel = animationLevel;
    }

    private int animationLevel;

    public long getGiftToken() {
        return giftToken;
    }

    public void setGiftToken(long giftToken) {
        this.giftToken = giftToken;
    }

    /**
     * Starts at 0 and stays 0 until set; held as a long so values past the int range fit.
     */
    private long giftToken=0l;




    public int getComboCount() {
        return ComboCount;
    }

    public void setComboCount(int comboCount) {
        ComboCount = comboCount;
    }


    public String getAnimationResourceID() {
        return animationResourceID;
    }

    public void setAnimationResourceID(String animationResourceID) {
        this.animationResourceID = animationResourceID;
    }









    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }


    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }




}
