/*
 * Gson model that pairs an id with a list of giftTabs strings.
 */
package com.ixberel.media17.modules.live.component.gokart.model

import com.google.gson.annotations.SerializedName

data class GameInfoMessage(
    @SerializedName("id")
    val id: String,
    @SerializedName("giftTabs")
    val giftTabs: List<String>
)
