/*
 * Mutable holder for the "about energy rank" screen data, combining config lists with optional
 * spotlight information.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoUIModels
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanLevelModel

/**
 * Every field has a default, so an empty instance can be built and filled in later.
 */
data class AboutEnergyRankInfo(
    var revshare: MutableList<EnergyRankConfigRevshare> = mutableListOf(),
    var energyEntry: MutableList<SuperFanLevelModel> = mutableListOf(),
    var decay: MutableList<EnergyRankConfigDecay> = mutableListOf(),
    var spotlightInfo: SpotlightConfigInfoUIModels? = null,
    var energyDecayFreeze: EnergyDecayFreeze = EnergyDecayFreeze()
)
