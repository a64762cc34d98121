/*
 * Holds the links for one region; Gson fills each field, and any may be null.
 */
package com.ixberel.media17.modules.loyaltypoint

import com.google.gson.annotations.SerializedName

data class LoyaltyPointRegionConfig(
    @SerializedName("prize_url")
    var prizeUrl: String?,
    @SerializedName("hyperlink1")
    var hyperlink1: String?,
    @SerializedName("hyperlink2")
    var hyperlink2: String?,
)
