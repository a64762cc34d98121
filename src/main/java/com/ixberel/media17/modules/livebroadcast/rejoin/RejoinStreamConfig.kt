/*
 * Gson-mapped settings for stream rejoining: an Android apply version, regions, a go-live streamer
 * check flag and a rejoin duration that defaults to 600 seconds.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin

import com.google.gson.annotations.SerializedName
import java.util.Collections
import java.util.concurrent.TimeUnit

data class RejoinStreamConfig(
    @SerializedName("android_apply_version")
    val androidApplyVersion: Int = 0,
    @SerializedName("apply_region")
    val applyRegion: List<String> = Collections.emptyList(),
    @SerializedName("go_live_check_streamer_config")
    val goLiveCheckStreamerConfig: Boolean = false,
    @SerializedName("rejoin_duration")
    val rejoin_duration: Long = TimeUnit.MINUTES.toSeconds(10L)
)
