/*
 * Holds a level, a level-up reminder flag and reward icon URLs.
 */
package com.ixberel.media17.modules.streamergrowth.model

data class StreamerGrowthStatus(
    val level: Int,
    val levelUpReminder: Boolean,
    val rewards: List<Reward>
) {
    data class Reward(
        val rewardTypeIconURL: String
    )
}
