/*
 * Streamer dashboard parsed by Gson: labor reward, weekup and avatar rank data.
 */
package com.ixberel.media17.fragment.live.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardStreamerInfo

/**
 * Gson can still leave these non-null fields null when a JSON key is missing.
 */
data class StreamerDashboard(
    @SerializedName("laborRewardInfo")
    val laborRewardInfo: LaborRewardStreamerInfo,

    @SerializedName("weekupInfo")
    val weekupInfo: WeekUp,

    @SerializedName("avatarStreamer")
    val avatarStreamer: ScoreRankModel
)
