/*
 * Gson model holding a single playable flag read from JSON.
 */
package com.ixberel.media17.modules.live.component.gokart.model

import com.google.gson.annotations.SerializedName

data class GameVersionInfo(
    @SerializedName("playable")
    val playable: Boolean
)
