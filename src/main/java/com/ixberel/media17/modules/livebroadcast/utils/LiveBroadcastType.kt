/*
 * Two broadcast types; fromOrdinal maps 0 to Single, 1 to Group, and any other value to null.
 */
package com.ixberel.media17.modules.livebroadcast.utils

enum class LiveBroadcastType {
    Single,
    Group;

    companion object {
        @JvmStatic
        fun fromOrdinal(value: Int) = values().firstOrNull { it.ordinal == value }
    }
}
