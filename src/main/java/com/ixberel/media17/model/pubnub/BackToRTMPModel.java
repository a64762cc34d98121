/*
 * Holds only the six-constant ActionType enum; the outer class has no fields or methods.
 */
package com.ixberel.media17.model.pubnub;

public class BackToRTMPModel {
    public enum ActionType {
        VIEWER_TERMINATE_CALL,
        STREAMER_TURN_OFF_CALLIN,
        STREAMER_TERMINATE_CALL,
        SKYEYE_TERMINATE_CALL,
        STREAMER_END_LIVESTREAM,
        NETWORK_UNSTABLE,
    }

}
