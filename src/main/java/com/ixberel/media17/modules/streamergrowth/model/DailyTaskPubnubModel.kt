/*
 * Describes a Gson-deserialized message with a daily-task completion count and animation IDs; a
 * missing key leaves the matching nested object null.
 */
package com.ixberel.media17.modules.streamergrowth.model

import com.google.gson.annotations.SerializedName

/**
 * The property streamerMissionInfo is read from the JSON key dailyTaskInfo, not from a key of its
 * own name.
 */
data class DailyTaskPubnubModel(
    @SerializedName("animationInfo")
    val animationInfo: AnimationInfo?,
    @SerializedName("dailyTaskInfo")
    val streamerMissionInfo: DailyTaskInfo?,
){
    data class DailyTaskInfo(
        @SerializedName("dailyTaskCompletedCount")
        val dailyTaskCompletedCount: Int = 0
    )

    data class AnimationInfo(
        @SerializedName("animationID")
        val animationID: String = "",
        @SerializedName("rewardAnimationID")
        val rewardAnimationID: String = "",
    )
}
