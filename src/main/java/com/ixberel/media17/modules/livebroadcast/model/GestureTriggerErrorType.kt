package com.ixberel.media17.modules.livebroadcast.model

/**
 *  Enum of gesture trigger error types.
 *
 *  [NONE]: No error.
 *  [LICENSE_INVALID]: Gesture license is invalid.
 *  [ADD_FACE_MODEL_FAILED]: Fail to load face model.
 *  [ADD_HAND_MODEL_FAILED]: Fail to load hand model.
 *  [DETECT_HAND_FAILED]: Fail to detect hand.
 *  [DETECT_GESTURE_FAILED]: Fail to detect gesture.
 */
enum class GestureTriggerErrorType(val value: Int) {
    /**
     * Each entry has an explicit code, so reordering entries leaves its value unchanged.
     */
    NONE(0),
    LICENSE_INVALID(1),
    ADD_FACE_MODEL_FAILED(2),
    ADD_HAND_MODEL_FAILED(3),
    DETECT_HAND_FAILED(4),
    DETECT_GESTURE_FAILED(5)
}
