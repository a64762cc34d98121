/*
 * Pairs one banner with the mutable list of mission gifts shown on the same sheet.
 */
package com.ixberel.media17.modules.gacha.model

data class GachaSheetInfo(
    val gachaSheetBanner: GachaSheetBanner,
    val gachaMission: MutableList<GachaMissionGift>
)
