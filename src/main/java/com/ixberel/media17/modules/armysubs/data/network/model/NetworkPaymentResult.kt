/*
 * Gson parses a payment response into a list with one Payment entry per item.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkPaymentResult(
    @SerializedName("payments") val payments: List<Payment>
) {
    /**
     * error, points and expiry are read as JSON numbers and held as Doubles rather than integers.
     */
    data class Payment(
        @SerializedName("error") val error: Double,
        @SerializedName("transactionID") val transactionID: String,
        @SerializedName("productID") val productID: String,
        @SerializedName("points") val points: Double,
        @SerializedName("expiry") val expiry: Double
    )
}
