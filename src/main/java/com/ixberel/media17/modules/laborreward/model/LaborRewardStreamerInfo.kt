/*
 * A streamer's rank progress: current rank and value, earned achievement value, a premium-support
 * flag and the list of rank bands.
 */
package com.ixberel.media17.modules.laborreward.model

data class LaborRewardStreamerInfo(
    val currentRank: Int,
    val currentValue: Int,
    val earnedAchievementValue: Int,
    val ranks: List<LaborRewardRankInfo>,
    val supportPremium: Boolean,
    // true:有開專屬功能, false:未開專屬功能
    val available: Boolean
)
