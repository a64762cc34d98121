/*
 * Gson maps the JSON key userID to userId, null when absent.
 */
package com.ixberel.media17.model.pubnub

import com.google.gson.annotations.SerializedName

data class SpeedupSnackMissionModel(
    @SerializedName("userID") val userId: String? = null
)
