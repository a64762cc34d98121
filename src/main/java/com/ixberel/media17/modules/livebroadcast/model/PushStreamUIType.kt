/*
 * Chooses whether a push-stream notice appears as a dialog or a toast.
 */
package com.ixberel.media17.modules.livebroadcast.model

enum class PushStreamUIType {
    DIALOG,
    TOAST
}
