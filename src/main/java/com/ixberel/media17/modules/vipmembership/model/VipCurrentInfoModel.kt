/*
 * Gson response shape for the current VIP state; all three fields are nullable, so missing JSON
 * keys do not need special handling here.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

data class VipCurrentInfoModel(
    @SerializedName("currentLevel")
    val currentLevel: VipCurrentLevelInfoModel?,
    @SerializedName("period")
    val period: String?,
    @SerializedName("renewalTimestamp")
    val renewalTimestamp: Long? = 0,
)
