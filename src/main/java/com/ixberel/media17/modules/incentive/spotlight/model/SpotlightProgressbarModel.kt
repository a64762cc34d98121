/*
 * A Parcelable ISpotlightUIModel holding non-null current and maximum values for both energy and
 * baby coins.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightProgressbarModel(
    val energyCurrent: Int,
    val energyMax: Int,
    val babyCoinCurrent: Int,
    val babyCoinMax: Int
) : Parcelable, ISpotlightUIModel
