/*
 * Describes a live-room entrance animation: an int kind from the listed constants, 0 for NONE
 * through 7 for EVENT, the entering user's display data and an event animation ID, all read
 * through getters.
 */
package com.ixberel.media17.model.pubnub;

public class LiveEnterAnimationPubnub {

    public static final int NONE = 0;
    public static final int GUARDIAN = 1;
    public static final int ARMY_GENERAL = 2;
    public static final int ARMY_COLONEL = 3;
    public static final int M_LEVEL_BASIC = 4;
    public static final int M_LEVEL_MEDIUM = 5;
    public static final int M_LEVEL_HIGH = 6;
    public static final int EVENT = 7;

    /**
     * Has no members and names none of the constants, so marking type with it does not limit the
     * int to these values.
     */
    public @interface AnimationType {
    }

    @AnimationType
    private int type;

    private DisplayUserPubnub displayUserMsg;

    private String eventAnimationID;

    public String getEventAnimationID() {
        return eventAnimationID;
    }

    @LiveEnterAnimationPubnub.AnimationType
    public int getType(){
        return type;
    }

    public DisplayUserPubnub getUser(){
        return displayUserMsg;
    }
}
