/*
 * JSON envelope for the rewards endpoint; rewards is null when the key is absent.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

data class VipRewardsModel(
    @SerializedName("rewards") val rewards: List<VipRewardInfoModel>?
)
