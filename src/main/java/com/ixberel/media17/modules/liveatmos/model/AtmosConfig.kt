package com.ixberel.media17.modules.liveatmos.model

import com.google.gson.annotations.SerializedName

/**
 * One atmosphere effect of LiveAtmosModel (snow or box): which comments trigger it, for how long,
 * from which app version and in which regions ("ALL" for every region). The box effect also
 * carries its boxes, the most boxes shown at once and the weights of how many boxes drop at a
 * time.
 */
data class AtmosConfig(
    @SerializedName("trigger_message")
    val triggerMessage: ArrayList<String> = arrayListOf(),
    @SerializedName("duration_sec")
    val durationSec: Int = 0,
    @SerializedName("apply_version")
    val applyVersion: Int = 0,
    @SerializedName("apply_region")
    val applyRegion: List<String>? = null,
    @SerializedName("max_total_count")
    val maxTotalCount: Int = 0,
    @SerializedName("drop_cnt_dist")
    val dropCntDist: HashMap<Int, Double> = hashMapOf(),
    @SerializedName("boxes")
    val boxes: List<BoxConfig> = emptyList()
)
