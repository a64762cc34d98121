/*
 * Gson model of the response, holding the IP gifts list under "ipGifts".
 */
package com.ixberel.media17.modules.archive.model

import com.google.gson.annotations.SerializedName

data class IpGiftsResponse(
    @SerializedName("ipGifts") val ipGifts: List<IpGift>
)
