/*
 * Gson-mapped shape of a gacha sheet response, holding banner links, an optional prize gift and
 * the mission list.
 */
package com.ixberel.media17.modules.gacha.model

import com.google.gson.annotations.SerializedName

/**
 * The nullable fields hold values the JSON may omit, and missions becomes an empty list when built
 * without that argument.
 */
data class GachaSheetModel(
    @SerializedName("bannerURL") val bannerURL: String?,
    @SerializedName("bannerImageURL") val bannerImageURL: String?,
    @SerializedName("prizeGift") val prizeGift: GachaPrizeModel?,
    @SerializedName("missions") val missions: List<MissionGiftModel> = emptyList(),
)
