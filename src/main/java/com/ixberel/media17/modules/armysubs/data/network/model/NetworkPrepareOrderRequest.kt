/*
 * Describes the JSON body of a prepare-order request, with nested subscription attributes and
 * reference prices; Gson writes each property under the key named in its SerializedName.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkPrepareOrderRequest(
    @SerializedName("merchandiseID") val merchandiseID: String,
    @SerializedName("sellingChannel") val sellingChannel: Int?,
    @SerializedName("payMethod") val payMethod: Int?,
    @SerializedName("region") val region: String?,
    @SerializedName("refPrices") val refPrices: RefPrices?,
    @SerializedName("subscriptionAttrs") val subscriptionAttrs: List<SubscriptionAttr>?
) {
    /**
     * groupId and planId are written under the keys groupID and planID; streamerID is the only
     * field here that cannot be null.
     */
    data class SubscriptionAttr(
        @SerializedName("userID") val userID: String?,
        @SerializedName("streamerID") val streamerID: String,
        @SerializedName("groupID") val groupId: String?,
        @SerializedName("planID") val planId: String?
    )

    /**
     * The price is sent as a string, with its currency and country, and none of the three can be
     * null.
     */
    data class RefPrices(
        @SerializedName("currency") val currency: String,
        @SerializedName("price") val price: String,
        @SerializedName("country") val country: String
    )
}
