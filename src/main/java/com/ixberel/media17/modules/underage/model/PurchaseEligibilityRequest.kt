/*
 * Gson-mapped request body whose Kotlin property names differ from its JSON keys.
 */
package com.ixberel.media17.modules.underage.model

import com.google.gson.annotations.SerializedName

/**
 * productId is sent as merchandiseId, and a null refPrices is left out under Gson's default
 * settings.
 */
data class PurchaseEligibilityRequest(
        @SerializedName("merchandiseId") val productId: String,
        @SerializedName("sellingChannel") val sellingChannel: Int,
        @SerializedName("payMethod") val payMethod: Int,
        @SerializedName("region") val region: String,
        @SerializedName("refPrices") val refPrices: List<RefPrice>? = null
) {
    /**
     * Each reference price maps productId to the JSON key id and keeps price as a String.
     */
    data class RefPrice(
            @SerializedName("id") val productId: String,
            @SerializedName("currency") val currencyCode: String,
            @SerializedName("price") val price: String,
            @SerializedName("country") val countryCode: String

    )
}
