/*
 * Two kinds of live room toast: plain TOAST and CUSTOM_TOAST.
 */
package com.ixberel.media17.fragment.live.model

enum class LiveRoomToastType {
    TOAST,
    CUSTOM_TOAST
}
