/*
 * Lists four states the snack view can be in.
 */
package com.ixberel.media17.modules.live.component.snack

/**
 * Snack View State
 */
enum class SnackState {
    NOT_CLICKABLE,
    COUNTDOWN,
    ANIMATION,
    READY
}
