/*
 * Gson maps the JSON "model" and "user_id" keys here; either stays null when missing.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class UserIdDevice(
    @SerializedName("model") val model: String? = null,
    @SerializedName("user_id") val userId: String? = null
)
