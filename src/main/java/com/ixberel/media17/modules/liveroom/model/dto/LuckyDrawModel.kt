/*
 * Holds lucky-draw state deserialized by Gson, with each field mapped to its JSON key and a nested
 * jackpot model.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName

data class LuckyDrawModel(
    @SerializedName("enabled")
    val enabled: Boolean? = false,
    @SerializedName("point")
    val point: Long? = 0L,
    @SerializedName("iconURL")
    val iconURL: String?,
    @SerializedName("amount")
    val amount: Long? = 0L,
    @SerializedName("jackpot")
    val jackpot: LuckyDrawJackpotModel?,
)
