/*
 * Status levels, each with an integer code, a string resource and an optional component id; only
 * DETECTING has a null id.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model.enums

import com.ixberel.media17.R

enum class NetworkStatusType(
    val value: Int,
    val strResId: Int,
    val componentId: String?
) {
    DETECTING(0, R.string.streamer_network_status_detecting, null),
    GOOD(1, R.string.network_status_good, "Good"),
    UNSTABLE(2, R.string.network_status_unstable, "Unstable"),
    POOR(3, R.string.network_status_poor, "Poor")
}
