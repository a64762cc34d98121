/*
 * Mutable holder for the picked gift: its name, total received, the user's own sends and its
 * contributors.
 */
package com.ixberel.media17.modules.gacha.model

data class SeletedGiftInfo(
    var giftName: String = "giftName",
    var totalReceived: Int = 0,
    var userSent: Int = 0,
    var contributorList: List<GachaContributor> = emptyList()
)
