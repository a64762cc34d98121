/*
 * Gson model of a gift id with an optional IP end time.
 */
package com.ixberel.media17.modules.archive.model

import com.google.gson.annotations.SerializedName

data class IpGift(
    @SerializedName("giftID") val giftId: String,
    @SerializedName("ipEndTime") val ipEndTime: Long?
)
