/*
 * Holds loyalty point settings read by Gson from snake_case keys; a missing field keeps its zero
 * or empty default.
 */
package com.ixberel.media17.modules.loyaltypoint

import com.google.gson.annotations.SerializedName
import java.util.Collections

data class LoyaltyPointConfig(
    @SerializedName("android_apply_version")
    val androidApplyVersion: Int = 0,
    @SerializedName("apply_region")
    val applyRegion: List<String> = Collections.emptyList(),
    @SerializedName("region_data")
    val regionData: Map<String, LoyaltyPointRegionConfig> = Collections.emptyMap(),
)
