/*
 * Parcelable Gson model that maps the JSON keys current and required to nullable ints, which stay
 * null when a key is absent.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightBabyCoin(
    @SerializedName("current")
    val currentValue: Int?,
    @SerializedName("required")
    val requiredValue: Int?,
) : Parcelable
