/*
 * Holds the display values for one gacha banner: its links, prize icon and name, level, end time
 * and prize points.
 */
package com.ixberel.media17.modules.gacha.model

data class GachaSheetBanner(
    val gachaLevel: Int,
    val gachaEventBannerUrl: String?,
    val gachaEventBannerImageUrl: String?,
    val gachaPrizeIconUrl: String?,
    val gachaPrizeGiftName: String = "",
    val gachaEventEndTime: Long,
    val gachaPrizeGiftPoint: Long,
)
