/*
 * Immutable data classes nest into one tree: a flag, a rising-star section with rewards, metrics
 * and rules, and a daily-task section with its own rules. Rule is the one type used by both
 * sections. No field is nullable, so every nested object and list must be supplied when an
 * instance is built.
 */
package com.ixberel.media17.modules.streamerinfotask.model

/**
 * The risingStar object is required even when risingStarEnable is false.
 */
data class StreamerGrowthInfo(
        val risingStarEnable: Boolean,

        val risingStar: RisingStar,

        val dailyTask: DailyTask
) {
    data class RisingStar(
            val title: String,

            val rewards: Reward,

            val metrics: Metrics,

            val rules: List<Rule>
    )

    data class DailyTask(
            val title: String,

            val rules: List<Rule>
    )

    data class Reward(
            val title: String,

            val level: List<RewardLevel>
    )

    /**
     * Each reward level has its own icon and prize list.
     */
    data class RewardLevel(
            val title: String,

            val icon: String,

            val prizes: List<Prize>
    )

    data class Prize(
            val itemName: String,

            val itemImageURL: String
    )

    data class Metrics(
            val title: String,

            val displayName: DisplayName,

            val level: List<MetricsLevel>
    )

    data class MetricsLevel(
            val title: String,

            val metrics: MetricsOfLevel
    )

    /**
     * The six field names match MetricsOfLevel exactly, and every field in both classes is a
     * String.
     */
    data class DisplayName(
            val validStreamedHours: String,
            val timeSchedule: String,
            val uniqueGiftSenders: String,
            val accumulatedFollowers: String,
            val receivedBabyCoins: String,
            val newPostCount: String
    )

    data class MetricsOfLevel(
            val validStreamedHours: String,
            val timeSchedule: String,
            val uniqueGiftSenders: String,
            val accumulatedFollowers: String,
            val receivedBabyCoins: String,
            val newPostCount: String
    )

    /**
     * A rule carries its description as an ordered list of strings.
     */
    data class Rule(
            val title: String,

            val description: List<String>
    )
}
