package com.ixberel.media17.modules.common.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel

/**
 * The "dayChange" message of a live room: sent when the day turns, with the labor reward state of
 * the new day.
 */
data class DayChangeModel(
    @SerializedName("laborRewardInfo")
    val laborRewardInfo: LaborRewardDisplayModel? = null
)
