/*
 * Gson-parsed record pairing an original gift ID with a new level-up gift ID and a cumulative
 * number.
 */
package com.ixberel.media17.modules.live.component.giftbox.model

import com.google.gson.annotations.SerializedName

data class LevelUp(
    @SerializedName("cumulativeNumber")
    val cumulativeNumber: Int,
    @SerializedName("newLevelUpGiftID")
    val newLevelUpGiftId: String,
    @SerializedName("originGiftID")
    val originGiftId: String
)
