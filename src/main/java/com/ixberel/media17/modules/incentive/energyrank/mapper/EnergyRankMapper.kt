/*
 * Converts a nullable energy-rank model into the rank shown to users, and a null model gives null.
 * Energies become Long values, and revenue shares become percentage strings. The decay unit is
 * always HOUR, and the freeze end time, in seconds, gives both an active flag and a formatted date
 * string.
 */
package com.ixberel.media17.modules.incentive.energyrank.mapper

import android.icu.text.DecimalFormat
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankDecayTimeUnit
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankModel

class EnergyRankMapper : Mappable<EnergyRankModel?, EnergyRank?> {

    /**
     * Writes up to three fractional digits with no padding zeros.
     */
    private var formatter: DecimalFormat = DecimalFormat("###.###")

    override fun invoke(model: EnergyRankModel?): EnergyRank? {
        return model?.let {
            // With a revenue share of 0.125 and a previous share of 0.1, revenueShare is "12.5"
            // and revenueShareIncrease is about "2.5". The increase is negative when the share
            // fell.
            EnergyRank(
                rank = it.rank,
                currentEnergy = it.energy.toLong(),
                requiredEnergy = it.nextRankEnergyRequired.toLong(),
                revenueShare = formatter.formatRevenueShare(it.revenueShare),
                revenueShareIncrease = formatter.formatRevenueShareChange(it.revenueShare, it.lastRevenueShare),
                decayTimeUnit = EnergyRankDecayTimeUnit.HOUR,
                decayEnergy = it.decayEnergy,
                isMaxRank = it.isMaxRank,
                revenueShareFromContract = it.revenueShareFromContract,
                hasDecayFreezeEndTime = it.decayFreezeEndTime.isDecayFreezeActive(),
                decayFreezeEndTime = it.decayFreezeEndTime.formatDecayFreezeEndTime()
            )
        }
    }
}
