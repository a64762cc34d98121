/*
 * Holds one nullable feature flag that Gson reads from the featureEnabled key and that can be
 * passed as a Parcelable.
 */
package com.ixberel.media17.modules.incentive

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IncentiveConfig(
    @SerializedName("featureEnabled")
    val featureEnabled: Boolean?
) : Parcelable
