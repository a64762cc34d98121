/*
 * Closed set of five parcelable singleton cases; because the class is sealed, a Kotlin when over
 * it can be exhaustive without an else branch.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class AboutEnergyRankType : Parcelable {
    @Parcelize
    object EnergyRank: AboutEnergyRankType()

    @Parcelize
    object GetEnergy: AboutEnergyRankType()

    @Parcelize
    object DecayEnergy: AboutEnergyRankType()

    @Parcelize
    object SpotlightTime: AboutEnergyRankType()

    @Parcelize
    object RevenueShare: AboutEnergyRankType()
}
