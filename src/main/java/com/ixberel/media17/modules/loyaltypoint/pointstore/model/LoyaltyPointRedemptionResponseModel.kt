/*
 * Holds the result of a loyalty-point prize redemption as an immutable data class. Gson fills it
 * from JSON, and the keys such as "orderID" that differ from the property names are mapped
 * explicitly. It is parcelable so it can be passed between Android components.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the constructor properties.
 */
@Parcelize
data class LoyaltyPointRedemptionResponseModel(
    val createdAt: Int,
    val expiredAt: Int,
    val mailingAddress: String,
    @SerializedName("orderID") val orderId: String,
    val phoneNumber: String,
    val point: Int,
    @SerializedName("prizeID") val prizeId: String,
    val prizeName: String,
    val prizeType: Int,
    val receivedAt: Int,
    @SerializedName("receiverUserID") val receiverUserId: String,
    val redeemerName: String,
    @SerializedName("redeemerOpenID") val redeemerOpenId: String,
    @SerializedName("redeemerUserID") val redeemerUserId: String,
    val region: String,
    val status: Int,
    @SerializedName("subPrizeID") val subPrizeId: String
) : Parcelable
