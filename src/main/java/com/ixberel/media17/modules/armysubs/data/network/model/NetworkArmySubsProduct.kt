/*
 * Gson maps a subscription merchandise JSON object onto these data classes, renaming server keys
 * such as merchandiseID, armyRank and iapProductID to Kotlin property names.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null; every other property is nullable, so callers must handle keys that
 * the JSON omits or sends as null.
 */
data class NetworkArmySubsProduct(
    @SerializedName("merchandiseID") val id: String,
    @SerializedName("productPool") val productPool: List<GooglePlaySubscription>?,
    @SerializedName("armyRank") val tier: Int?,
    @SerializedName("point") val points: Long?,
    @SerializedName("period") val billingPeriod: String?,
    @SerializedName("iapProductID") val inAppProductId: String?,
    @SerializedName("permissions") val permissions: List<Permission>?,
    @SerializedName("price") val price: Map<String, String>?,
    @SerializedName("payMethod") val payMethod: Int?
) {
    /**
     * Pairs a Google Play subscription product id with one of its base plan ids.
     */
    data class GooglePlaySubscription(
        @SerializedName("groupID") val subsProductId: String?,
        @SerializedName("planID") val basePlanId: String?
    )

    data class Permission(
        @SerializedName("msg") val msg: String?,
        @SerializedName("tag") val tag: String?
    )
}
