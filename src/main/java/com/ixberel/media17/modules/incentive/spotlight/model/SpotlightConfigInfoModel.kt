/*
 * Parcelable Gson model of the spotlight configuration, with all three counts nullable;
 * SpotlightConfigInfoUIModels holds the same fields as non-null ints, so a conversion has to
 * supply values for missing ones.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightConfigInfoModel(
    @SerializedName("bbcRequired")
    val bbcRequired: Int?,
    @SerializedName("energyRequired")
    val energyRequired: Int?,
    @SerializedName("guaranteeImpressionReward")
    val guaranteeImpressionReward: Int?,
) : Parcelable
