/*
 * Gson model for a gift list response, where giftTabs wraps the inGame list and each entry carries
 * a gift ID, an icon, a name and an integer point value.
 */
package com.ixberel.media17.modules.live.component.gokart.model

import com.google.gson.annotations.SerializedName

data class GameGiftList(
    @SerializedName("giftTabs")
    val giftTabs: GiftTabs
) {
    data class GiftTabs(
        @SerializedName("inGame")
        val inGame: List<InGame>
    ) {
        data class InGame(
            @SerializedName("giftID")
            val giftID: String,
            @SerializedName("icon")
            val icon: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("point")
            val point: Int
        )
    }
}
