/*
 * Converts a nullable energy-rank config model into the config shown to users, and a null model
 * gives null. Each energy rank adds one revenue-share entry and one decay entry, and each super
 * fan level adds an entry that keeps only its level and full snack energy. The decay-freeze
 * durations arrive in seconds and leave as short decimal strings.
 */
package com.ixberel.media17.modules.incentive.energyrank.mapper

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyDecayFreeze
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfig
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfigDecay
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfigModel
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfigRevshare
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanLevelModel
import java.math.RoundingMode
import java.text.DecimalFormat

class EnergyRankConfigMapper : Mappable<EnergyRankConfigModel?, EnergyRankConfig?> {
    /**
     * Keeps at most one fractional digit, rounds half up and drops a trailing zero, so 1.25 gives
     * "1.3" and 2.0 gives "2".
     */
    private val formatter = DecimalFormat("#.#").apply {
        roundingMode = RoundingMode.HALF_UP
    }

    override fun invoke(model: EnergyRankConfigModel?): EnergyRankConfig? {
        return model?.let {
            val revShareList = mutableListOf<EnergyRankConfigRevshare>()
            val decays = mutableListOf<EnergyRankConfigDecay>()
            val energyEntry = mutableListOf<SuperFanLevelModel>()
            // Both lists are filled in the same pass, so the revenue-share and decay lists keep
            // the same order and length.
            it.energyRanks.forEach { rank ->
                revShareList.add(
                    EnergyRankConfigRevshare(
                        rank = rank.rank,
                        energy = rank.requiredEnergy,
                        revshare = rank.revenueShare
                    )
                )
                decays.add(
                    EnergyRankConfigDecay(
                        rank = rank.rank,
                        decay = rank.decayEnergy
                    )
                )
            }
            // The second and third constructor arguments are always passed as 0.
            it.superFanLevels.forEach { level ->
                energyEntry.add(
                    SuperFanLevelModel(level.level, 0, 0, level.fullSnackEnergy)
                )
            }
            // The two periods go from seconds to hours: integer division by 60 first, so leftover
            // seconds are dropped (5430 becomes 90, then 1.5, then "1.5"). The streaming
            // requirement goes from seconds to minutes (90 becomes "1.5").
            val decayFreeze = EnergyDecayFreeze(
                calculatePeriod = formatter.format(it.energyDecayFreeze.calculatePeriodSec / 60L / 60f),
                streamingRequired = formatter.format(it.energyDecayFreeze.streamingRequiredSec / 60f),
                freezeDrainPeriod = formatter.format(it.energyDecayFreeze.freezeDrainPeriodSec / 60L / 60f)
            )
            EnergyRankConfig(
                revshare = revShareList,
                energyEntry = energyEntry,
                decay = decays,
                decayFreeze = decayFreeze
            )
        }
    }
}
