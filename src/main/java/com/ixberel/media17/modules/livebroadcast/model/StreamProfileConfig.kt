/*
 * Holds a stream profile config read by Gson from the JSON keys in the SerializedName annotations:
 * minimum duration, stable-network ratios for raising and lowering quality, wait times, a reversal
 * cap and regions.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every field is nullable and defaults to null, so a missing key stays null; Kotlin names differ
 * from keys, e.g. upgradeQualityWaitTime reads reverse_quality_wait_time.
 */
data class StreamProfileConfig (
        @SerializedName("android_apply_version")
        val applyVersion :Int? = null,
        @SerializedName("min_stream_duration")
        val minStreamDuration :Int? = null,
        @SerializedName("stable_network_ratio_for_upgrade")
        val upgradeRatio :Float? = null,
        @SerializedName("stable_network_ratio_for_downgrade")
        val downgradeRatio :Float? = null,
        @SerializedName("reverse_quality_wait_time")
        val upgradeQualityWaitTime :Int? = null,
        @SerializedName("downgrade_quality_wait_time")
        val downgradeQualityWaitTime :Int? = null,
        @SerializedName("max_reverse_quality_count")
        val maxReverseQualityCount :Int? = null,
        @SerializedName("apply_region")
        val applyRegion :ArrayList<String>? = null
)
