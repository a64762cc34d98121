/*
 * Describes a reward with its icon URL, point value, count and display name.
 */
package com.ixberel.media17.modules.iap.model

data class BaggageReward(
    val rewardTypeIconURL: String,
    val point: Int,
    val count: Int,
    val rewardName: String
)
