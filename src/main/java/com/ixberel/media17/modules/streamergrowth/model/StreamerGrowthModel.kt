/*
 * Maps the streamer-growth response with Gson: a required enable flag, plus daily-task info and a
 * rising-star model that are each null when their key is missing.
 */
package com.ixberel.media17.modules.streamergrowth.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.mission.model.ResMissionInfo

data class StreamerGrowthModel(
    // 是否開啟星味
    @SerializedName("risingStarEnable") val risingStarEnable: Boolean,
    // 每日任務
    @SerializedName("dailyTask") val dailyTaskModel: ResMissionInfo?,
    // 星味
    @SerializedName("risingStar") val risingStarModel: RisingStarModel?
)
