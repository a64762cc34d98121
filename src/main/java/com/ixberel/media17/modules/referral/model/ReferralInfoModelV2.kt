/*
 * Holds referral reward figures that Gson reads from JSON keys named differently from the
 * properties; every field is nullable, so a missing key gives null.
 */
package com.ixberel.media17.modules.referral.model

import com.google.gson.annotations.SerializedName

data class ReferralInfoModelV2(
    @SerializedName("inviterRewardLimitBBC") val maxBBC: Int?,
    @SerializedName("earnedBBC") val earnedBBC: Int?,
    @SerializedName("referralV2Code") var referralCode: String?,
    @SerializedName("inviterRewardBBC") val inviterRewardBBC: Int?
)
