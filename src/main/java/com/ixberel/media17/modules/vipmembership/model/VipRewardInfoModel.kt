/*
 * Describes one reward as it arrives in JSON, each property bound to its key by SerializedName and
 * nullable when the key is missing.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

data class VipRewardInfoModel(
    @SerializedName("rewardID") val rewardID: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("deliveryMethod") val deliveryMethod: Int? = 0,
    @SerializedName("status") val status: Int? = 0,
    @SerializedName("link") val link: String?,
    @SerializedName("callToAction") val callToAction: RewardCallToActionModel?,
)
