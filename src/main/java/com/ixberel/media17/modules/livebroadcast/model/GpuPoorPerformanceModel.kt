package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

/**
 * @param bitrateModeVbr bitrate mode VBR setting
 */
data class GpuPoorPerformanceModel(
    @SerializedName("bitrate_mode_vbr")
    val bitrateModeVbr: BitrateModeVbr? = null
)
