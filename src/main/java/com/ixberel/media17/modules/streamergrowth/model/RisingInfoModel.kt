/*
 * Serializable rising-star settings parsed by Gson; every field has a default, so Kotlin adds a
 * no-argument constructor and absent keys leave the feature enabled at level 0.
 */
package com.ixberel.media17.modules.streamergrowth.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RisingInfoModel(
    @SerializedName("risingStarEnable")
    val risingStarEnable: Boolean = true,
    @SerializedName("level")
    val level: Int = 0,
    @SerializedName("levelUpReminder")
    val levelUpReminder: Boolean = false
) : Serializable
