/*
 * Holds one limited-gift system message made of a localization token, a gift and a region. Each is
 * nullable and defaults to null, so a missing key leaves it null.
 */
package com.ixberel.media17.model.pubnub

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.RegionModel

data class LimitGiftSystemComment(
        @SerializedName("token") val token: I18TokenModel? = null,
        @SerializedName("gift") val gift: GiftModel? = null,
        @SerializedName("region") val region: RegionModel? = null
)
