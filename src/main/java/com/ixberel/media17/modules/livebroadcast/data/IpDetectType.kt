/*
 * Maps the integer codes for how an IP location was obtained to named values.
 */
package com.ixberel.media17.modules.livebroadcast.data

enum class IpDetectType(val type: Int) {
    DISABLE(0),
    AUTO_DETECTED(1),
    USER_SELECTED(2);
    companion object {
        fun fromType(type: Int): IpDetectType {
            // Any code that matches no entry, for example 7, falls back to DISABLE rather than
            // failing.
            return entries.firstOrNull { it.type == type } ?: DISABLE
        }
    }
}
