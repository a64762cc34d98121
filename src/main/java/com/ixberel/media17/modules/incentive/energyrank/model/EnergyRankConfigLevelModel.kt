/*
 * Per-rank config values; unlike EnergyRank, it is not Parcelable and requiredEnergy is an Int.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

data class EnergyRankConfigLevelModel (
    val rank:Int = 0,
    val requiredEnergy:Int = 0,
    val revenueShare:Float = 0F,
    val decayEnergy:Int = 0
)
