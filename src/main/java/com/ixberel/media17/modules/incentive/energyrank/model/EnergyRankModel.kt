/*
 * Energy rank state: energy, rank, next-rank requirement, current and previous revenue share, and
 * decay data.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

data class EnergyRankModel(
    val energy: Int = 0,
    val rank: Int = 0,
    val nextRankEnergyRequired: Int = 0,
    val revenueShare: Float = 0F,
    val lastRevenueShare: Float = 0F,
    val decayEnergy: Int = 0,
    val isMaxRank: Boolean = false,
    val revenueShareFromContract: Boolean = false,
    val decayFreezeEndTime: Long? = null
)
