/*
 * Holds the data sent when a user enters a live stream: the user's ID, display name and picture,
 * several level values, guardian and baller flags, and an integer animation code. getAnimationType
 * turns that code into an Animation constant by matching it against each constant's ordinal.
 * armyAnimationFileName builds on that result to pick an asset name for four of the constants. The
 * class is Serializable, and every field is read and written through plain getters and setters.
 */
package com.ixberel.media17.model.pubnub;

import com.ixberel.media17.model.I18TokenModel;

import java.io.Serializable;

public class LiveEnterPubnub implements Serializable {

    /**
     * The position of each constant is its wire code, because getAnimationType compares the stored
     * int with ordinal(). Counting from 0, NONE is 0, SERGEANT is 7, CORPORAL is 15 and
     * MARKETPLACE_ADD_TO_CART is 18. Inserting or reordering constants changes which constant an
     * existing code maps to, so new constants must go at the end.
     */
    public enum Animation {
        NONE,
        GUARDIAN,
        VIP,
        BALLER1,
        BALLER2,
        BALLER3,
        PRODUCER,
        SERGEANT,
        CAPTAIN,
        COLONEL,
        GENERAL,
        M_LEVEL_BASIC,
        M_LEVEL_INTERMIDIATE,
        M_LEVEL_ADVANCED,
        EVENT,
        CORPORAL,
        BALLER4,
        BALLER5,
        MARKETPLACE_ADD_TO_CART;
    }


    /**
     * Raw animation code as received. It is interpreted only through getAnimationType, and if it
     * is never set it stays 0, which maps to NONE.
     */
    private int animation;
    private int animation_level = 0;

    /**
     * This is a boxed Boolean, so setBaller(null) makes getBaller return null even though the
     * default is false.
     */
    private Boolean baller = false;

    private boolean guardian = false;

    private int level = 0;

    private String userID;

    private int mLevel;

    private String displayName;

    private String picture;

    private I18TokenModel i18TokenModel;

    private EventAnimationMsg eventNotifMsg;

    /**
     * Only SERGEANT, CAPTAIN, COLONEL and GENERAL give an asset name; every other constant gives
     * an empty string, and that includes CORPORAL and any code that falls back to NONE. For
     * example, animation 9 resolves to COLONEL and returns "ani_new_army_colonel".
     */
    public String armyAnimationFileName() {
        Animation animation = getAnimationType();
        switch(animation) {
            case SERGEANT:
                return "ani_new_army_sergeant";
            case CAPTAIN:
                return "ani_new_army_captain";
            case COLONEL:
                return "ani_new_army_colonel";
            case GENERAL:
                return "ani_new_army_general";
            default:
                return "";
        }
    }

    public int getAnimation() {
        return animation;
    }

    /**
     * Walks a chain of ordinal comparisons. The chain checks BALLER4 and BALLER5 before PRODUCER,
     * unlike the enum order, but every test is an equality check, so the order does not change the
     * result. For example, a code of 16 returns BALLER4.
     */
    public Animation getAnimationType() {
        if (animation == LiveEnterPubnub.Animation.NONE.ordinal()) {
            return Animation.NONE;
        } else if (animation == LiveEnterPubnub.Animation.GUARDIAN.ordinal()) {
            return Animation.GUARDIAN;
        } else if (animation == LiveEnterPubnub.Animation.VIP.ordinal()) {
            return Animation.VIP;
        } else if (animation == LiveEnterPubnub.Animation.BALLER1.ordinal()) {
            return Animation.BALLER1;
        } else if (animation == LiveEnterPubnub.Animation.BALLER2.ordinal()) {
            return Animation.BALLER2;
        } else if (animation == LiveEnterPubnub.Animation.BALLER3.ordinal()) {
            return Animation.BALLER3;
        } else if (animation == LiveEnterPubnub.Animation.BALLER4.ordinal()) {
            return Animation.BALLER4;
        } else if (animation == LiveEnterPubnub.Animation.BALLER5.ordinal()) {
            return Animation.BALLER5;
        } else if (animation == LiveEnterPubnub.Animation.PRODUCER.ordinal()) {
            return Animation.PRODUCER;
        } else if (animation == LiveEnterPubnub.Animation.SERGEANT.ordinal()) {
            return Animation.SERGEANT;
        } else if (animation == LiveEnterPubnub.Animation.CAPTAIN.ordinal()) {
            return Animation.CAPTAIN;
        } else if (animation == LiveEnterPubnub.Animation.COLONEL.ordinal()) {
            return Animation.COLONEL;
        } else if (animation == LiveEnterPubnub.Animation.GENERAL.ordinal()) {
            return Animation.GENERAL;
        } else if (animation == LiveEnterPubnub.Animation.M_LEVEL_BASIC.ordinal()) {
            return Animation.M_LEVEL_BASIC;
        } else if (animation == LiveEnterPubnub.Animation.M_LEVEL_INTERMIDIATE.ordinal()) {
            return Animation.M_LEVEL_INTERMIDIATE;
        } else if (animation == LiveEnterPubnub.Animation.M_LEVEL_ADVANCED.ordinal()) {
            return Animation.M_LEVEL_ADVANCED;
        } else if (animation == LiveEnterPubnub.Animation.EVENT.ordinal()) {
            return Animation.EVENT;
        } else if (animation == LiveEnterPubnub.Animation.CORPORAL.ordinal()) {
            return Animation.CORPORAL;
        } else if (animation == LiveEnterPubnub.Animation.MARKETPLACE_ADD_TO_CART.ordinal()) {
            return Animation.MARKETPLACE_ADD_TO_CART;
        } else {
            return Animation.NONE;
        }
    }

    public Boolean getBaller() {
        return baller;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public EventAnimationMsg getEventNotifMsg() {
        return eventNotifMsg;
    }

    public I18TokenModel getI18TokenModel() {
        return i18TokenModel;
    }

    public int getLevel() {
        return this.level;
    }

    public int getMLevel() {
        return this.mLevel;
    }

    public String getPicture() {
        return this.picture;
    }

    public boolean isGuardian() {
        return this.guardian;
    }

    public String getUserID() {
        return this.userID;
    }

    /**
     * Accepts any int without checking it; an out-of-range value only shows up later, when
     * getAnimationType maps it to NONE.
     */
    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void setBaller(Boolean baller) {
        this.baller = baller;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGuardian(boolean guardian) {
        this.guardian = guardian;
    }

    public void setI18TokenModel(I18TokenModel i18TokenModel) {
        this.i18TokenModel = i18TokenModel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
