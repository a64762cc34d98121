package com.ixberel.media17.modules.liveroom.stream.config

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the CDN M3U8 test configuration.
 */
data class CdnM3u8TestConfig(
    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE,

    @SerializedName("apply_region")
    val applyRegions: List<String> = emptyList(),

    @SerializedName("domain_index")
    val domainIndex: Int = Int.MIN_VALUE,

    @SerializedName("domain_sources")
    val domainSources: List<String> = emptyList(),

    @SerializedName("suffix_index")
    val suffixIndex: Int = Int.MIN_VALUE,

    @SerializedName("suffix_sources")
    val suffixSources: List<String> = emptyList(),
)
