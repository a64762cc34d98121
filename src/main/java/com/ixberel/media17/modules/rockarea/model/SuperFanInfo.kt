/*
 * Parcelable Gson model carrying a single energyContribution count, which defaults to zero when
 * not supplied.
 */
package com.ixberel.media17.modules.rockarea.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperFanInfo(
    @SerializedName("energyContribution") val energyContribution: Int = 0,
) : Parcelable
