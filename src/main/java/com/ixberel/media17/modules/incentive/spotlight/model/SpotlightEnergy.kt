/*
 * Holds nullable current and required energy counts, parsed by Gson from the JSON keys current and
 * required.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightEnergy(
    @SerializedName("current") val currentValue: Int?,
    @SerializedName("required") val requiredValue: Int?
): Parcelable
