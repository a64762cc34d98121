/*
 * Gson-mapped VIP level data in which every field is nullable.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults for level and threshold apply to Kotlin constructor calls; Gson can still leave
 * them null.
 */
data class VipLevelInfoModel(
    @SerializedName("level")
    val level: Int? = 0,

    @SerializedName("name")
    val name: String?,

    @SerializedName("icon")
    val icon: String?,

    @SerializedName("threshold")
    val threshold: Long? = 0,

    @SerializedName("rewards")
    val rewards: List<VipRewardInfoModel>?
)
