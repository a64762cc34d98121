/*
 * One rank band, with min and max bounds, the achievement value it earns and its image.
 */
package com.ixberel.media17.modules.laborreward.model

data class LaborRewardRankInfo(
    val min: Int,
    val max: Int,
    val earnAchievementValue: Int,
    val imageURL: String
)
