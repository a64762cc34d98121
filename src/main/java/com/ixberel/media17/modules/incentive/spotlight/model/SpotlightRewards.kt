/*
 * Parcelable Gson mapping of three reward counts, each a nullable Int.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightRewards(
    @SerializedName("reward") val reward: Int?,
    @SerializedName("pending") val pendingRewards: Int?,
    @SerializedName("current") val guaranteeRewardGained: Int?
) : Parcelable
