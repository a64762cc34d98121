// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
package com.live2d.sdk.cubism.framework;

public final class CubismDefaultParameterId {
    private CubismDefaultParameterId() {
    }

    /** Standard Cubism parameter ids. */
    public enum ParameterId {
        ANGLE_X("ParamAngleX"),
        ANGLE_Y("ParamAngleY"),
        ANGLE_Z("ParamAngleZ"),
        BODY_ANGLE_X("ParamBodyAngleX"),
        BODY_ANGLE_Y("ParamBodyAngleY"),
        BODY_ANGLE_Z("ParamBodyAngleZ"),
        BROW_L_X("ParamBrowLX"),
        BROW_L_Y("ParamBrowLY"),
        BROW_R_X("ParamBrowRX"),
        BROW_R_Y("ParamBrowRY"),
        BROW_L_FORM("ParamBrowLForm"),
        BROW_R_FORM("ParamBrowRForm"),
        EYE_BALL_X("ParamEyeBallX"),
        EYE_BALL_Y("ParamEyeBallY"),
        EYE_L_OPEN("ParamEyeLOpen"),
        EYE_R_OPEN("ParamEyeROpen"),
        EYE_L_SMILE("ParamEyeLSmile"),
        EYE_R_SMILE("ParamEyeRSmile"),
        BREATH("ParamBreath"),
        MOUTH_FORM("ParamMouthForm"),
        MOUTH_OPEN_Y("ParamMouthOpenY");

        public final String id;

        ParameterId(String id) {
            this.id = id;
        }
    }
}
