/*
 * Holds a Gson-mapped message with optional animation IDs and an optional rising-star status made
 * of a level, progress, a level-up flag and rewards. Either part is null when its key is missing.
 */
package com.ixberel.media17.modules.streamergrowth.model

import com.google.gson.annotations.SerializedName

data class RisingStarPubnubModel(
    @SerializedName("animationInfo")
    val animationInfo: AnimationInfo?,

    @SerializedName("risingStarMsg")
    val risingStarStatus: RisingStarStatus?
) {
    data class RisingStarStatus(
        var isRisingStarLevelUp: Boolean = false

        , @SerializedName("level") var risingLevel: Int = -1

        , @SerializedName("progress") var risingProgress: Int = 0

        , val rewards: ArrayList<RisingStarRewardModel>?
    )

    data class AnimationInfo(
        @SerializedName("animationID")
        val animationID: String = "",

        @SerializedName("rewardAnimationID")
        val rewardAnimationID: String = ""
    )

    companion object {
        /**
         * Same value as the -1 default of risingLevel.
         */
        const val RISING_STAR_NOT_AVAILABLE = -1
    }
}
