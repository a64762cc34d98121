/*
 * Holds energy rank configuration: rank levels, an energy value, super fan levels and decay freeze
 * settings.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanLevelModel

data class EnergyRankConfigModel(
    val energyRanks: List<EnergyRankConfigLevelModel> = mutableListOf(),
    val energyValue: Int = 0,
    @SerializedName("superfanLevels")
    val superFanLevels: List<SuperFanLevelModel> = mutableListOf(),
    val energyDecayFreeze: EnergyDecayFreezeModel = EnergyDecayFreezeModel()
)
