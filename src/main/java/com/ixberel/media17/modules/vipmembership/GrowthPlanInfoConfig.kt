/*
 * Carries one Gson-mapped, parcelable flag telling whether the entrance should be shown, with
 * false as the constructor default.
 */
package com.ixberel.media17.modules.vipmembership

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrowthPlanInfoConfig(
    @SerializedName("shouldShowEntrance") val shouldShowEntrance: Boolean = false,
) : Parcelable
