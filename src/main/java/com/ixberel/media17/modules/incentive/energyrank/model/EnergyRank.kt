/*
 * Holds an energy rank snapshot as an immutable data class; Parcelize generates its Parcelable
 * code, so it can pass through an Intent or Bundle.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so EnergyRank() gives rank 0 and empty strings.
 */
@Parcelize
data class EnergyRank(
    val rank: Int = 0,
    val currentEnergy: Long = 0L,
    val requiredEnergy: Long = 0L,
    val revenueShare: String = "",
    val revenueShareIncrease: String = "",
    val decayTimeUnit: EnergyRankDecayTimeUnit = EnergyRankDecayTimeUnit.SEC,
    val decayEnergy: Int = 0,
    val isMaxRank: Boolean = false,
    val revenueShareFromContract:Boolean = false,
    val hasDecayFreezeEndTime: Boolean = false,
    val decayFreezeEndTime: String = ""
): Parcelable
