/*
 * Parcelable record pairing a rank with an energy amount and a revenue share value.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnergyRankConfigRevshare(
    val rank: Int = 0,
    val energy: Int = 0,
    val revshare: Float = 0F
) : Parcelable
