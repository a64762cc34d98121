package com.ixberel.media17.modules.liveroom.stream.config

import com.google.gson.annotations.SerializedName

/**
 * Weight configuration deciding how often 17+ streams use the LOW_LATENCY player.
 *
 * Stored in DatabaseLogic as a JSON string.
 */
data class Provider17SSWebRtcWeightConfig(
    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE,

    /** Fallback weight when the viewer's region is not listed in [regionWeights] */
    @SerializedName("region_default_weight")
    val defaultWeight: Int = 0,

    /** Upper-case region code → weight in percent */
    @SerializedName("region_weight")
    val regionWeights: Map<String, Int> = emptyMap(),

    /** Hour of day → weight in percent; hours beyond the list count as 0 */
    @SerializedName("hour_weight")
    val hourWeight: List<Int> = emptyList(),

    /** Viewer user IDs that always receive LOW_LATENCY */
    @SerializedName("white_list_users")
    val whiteListUserIds: List<String> = emptyList(),
)
