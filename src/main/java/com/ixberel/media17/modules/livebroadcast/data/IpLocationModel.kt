/*
 * Pairs an IpDetectType code with a subdivision string for a broadcast's IP location.
 */
package com.ixberel.media17.modules.livebroadcast.data

data class IpLocationModel(
    val type: Int,
    val subdivision: String,
) {
    companion object {
        /**
         * The placeholder value uses the DISABLE code and an empty subdivision.
         */
        fun empty() = IpLocationModel(
            type = IpDetectType.DISABLE.type,
            subdivision = "",
        )
    }
}
