/*
 * Five status kinds whose names match the model's five boolean flags.
 */
package com.ixberel.media17.modules.livebroadcast.model

enum class VisualEffectStatusType {
    LICENSE_VALID,
    ADD_FACE_MODEL,
    ADD_HAND_MODEL,
    DETECT_HAND,
    DETECT_GESTURE
}
