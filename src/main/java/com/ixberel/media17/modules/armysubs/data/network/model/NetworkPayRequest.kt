/*
 * Gson serializes this payment request body, which carries a platform code, a payload string,
 * reference prices per item and pre-receipt ids per item.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkPayRequest(
    @SerializedName("platform") val platform: Int,
    @SerializedName("payload") val payload: String,
    @SerializedName("refPrices") val refPrices: List<RefPrice>,
    @SerializedName("preReceipts") val preReceipts: List<PreReceipt>
) {
    data class RefPrice(
        @SerializedName("id") val id: String,
        @SerializedName("currency") val currency: String,
        @SerializedName("price") val price: String
    )

    /**
     * preReceiptID is the only nullable field anywhere in the request.
     */
    data class PreReceipt(
        @SerializedName("id") val id: String,
        @SerializedName("preReceiptID") val preReceiptID: String?
    )
}
