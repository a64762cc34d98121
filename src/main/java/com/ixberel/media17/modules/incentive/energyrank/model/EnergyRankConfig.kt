/*
 * Bundles the revenue-share, energy-entry and decay lists with decay-freeze settings; each
 * defaults to empty, so absent parts are never null.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import com.ixberel.media17.modules.incentive.superfan.model.SuperFanLevelModel

data class EnergyRankConfig(
    val revshare:List<EnergyRankConfigRevshare> = ArrayList(),
    val energyEntry:List<SuperFanLevelModel> = ArrayList(),
    val decay:List<EnergyRankConfigDecay> = ArrayList(),
    val decayFreeze: EnergyDecayFreeze = EnergyDecayFreeze()
)
