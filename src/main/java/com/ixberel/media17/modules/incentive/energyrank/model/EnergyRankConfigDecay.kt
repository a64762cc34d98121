/*
 * Pairs a rank with its decay amount as a Parcelable value; both default to 0.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnergyRankConfigDecay(
    val rank:Int = 0,
    val decay:Int = 0
):Parcelable
