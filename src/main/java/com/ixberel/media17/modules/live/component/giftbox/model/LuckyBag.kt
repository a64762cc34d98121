/*
 * Maps a gift ID to its list of LevelUp entries, parsed from JSON by Gson.
 */
package com.ixberel.media17.modules.live.component.giftbox.model

import com.google.gson.annotations.SerializedName

data class LuckyBag(
    @SerializedName("giftID")
    val giftId: String,
    @SerializedName("levelUps")
    val levelUps: List<LevelUp>
)
