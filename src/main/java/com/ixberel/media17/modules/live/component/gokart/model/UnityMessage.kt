package com.ixberel.media17.modules.live.component.gokart.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A message between the app and the Unity player: its type and its value (often JSON itself).
 */
data class UnityMessage(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String
) {
    companion object {
        @JvmStatic
        fun encodeMessageToJson(type: String, value: String): String = Gson().toJson(UnityMessage(type, value))
    }
}
