/*
 * Parcelable wrapper around a single integer entry, defaulting to zero.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnergyRankEntry(
    val entry: Int = 0
) : Parcelable
