/*
 * Non-null UI counterpart of SpotlightConfigInfoModel with the same three fields, marked as an
 * ISpotlightUIModel.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightConfigInfoUIModels(
    val bbcRequired: Int,
    val energyRequired: Int,
    val guaranteeImpressionReward: Int,
) : Parcelable, ISpotlightUIModel
