/*
 * Gson-mapped config holding a previous-setting flag and an optional available event ID.
 */
package com.ixberel.media17.modules.gacha.model

import com.google.gson.annotations.SerializedName

data class BoxGachaConfig(
    @SerializedName("previousSettingStatus")
    val previousSettingStatus: Boolean,
    @SerializedName("availableEventID")
    val availableEventID: String? = ""
)
