/*
 * Models one page of point-store redemption records as parsed by Gson, pairing the records with a
 * cursor string for requesting the following page. Each nested Redemption describes one redeemed
 * prize and doubles as a recycler-view list item through AdapterData. Its helpers turn the raw
 * second-based timestamps into millisecond values and decide whether a redemption has no expiry.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import com.google.gson.annotations.SerializedName
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R

/**
 * Serialized names map the JSON keys, so renaming a Kotlin property keeps parsing intact while
 * changing an annotation value does not.
 */
data class RedeemData(
    @SerializedName("nextCursor")
    val nextCursor: String = "",
    @SerializedName("redemptions")
    val redemptions: List<Redemption> = listOf()
) {
    data class Redemption(
        @SerializedName("createdAt")
        val createdAt: Long = 0,
        @SerializedName("expiredAt")
        val expiredAt: Long = 0,
        @SerializedName("expiryDay")
        val expiryDay: Int = 0,
        @SerializedName("point")
        val point: Int = 0,
        @SerializedName("thumbnail")
        val thumbnail: String? = "",
        @SerializedName("mailingAddress")
        val mailingAddress: String = "",
        @SerializedName("orderID")
        val orderId: String = "",
        @SerializedName("phoneNumber")
        val phoneNumber: String = "",
        @SerializedName("prizeID")
        val prizeId: String = "",
        @SerializedName("prizeName")
        val prizeName: String = "",
        @SerializedName("prizeType")
        val prizeType: Int = 0,
        @SerializedName("receivedAt")
        val receivedAt: Long = 0,
        @SerializedName("receiverUserID")
        val receiverUserId: String = "",
        @SerializedName("receiverOpenID")
        val receiverOpenId: String = "",
        @SerializedName("redeemerName")
        val redeemerName: String = "",
        @SerializedName("redeemerOpenID")
        val redeemerOpenId: String = "",
        @SerializedName("redeemerUserID")
        val redeemerUserId: String = "",
        @SerializedName("region")
        val region: String = "",
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("subPrizeID")
        val subPrizeId: String = ""
    ): AdapterData {

        // The layout resource id serves as the view type, so every redemption row shares one
        // holder layout.
        override fun viewHolderType(): Int = R.layout.item_point_store_redeem

        // createdAt holds seconds; multiplying as Long gives milliseconds, e.g. 1700000000 becomes
        // 1700000000000.
        fun getCreateTime(): Long {
            return createdAt * 1000
        }

        fun getExpireTime(): Long {
            return expiredAt * 1000
        }

        fun getReceiveTime(): Long {
            return receivedAt * 1000
        }

        // A zero expiryDay counts as permanent whatever expiredAt holds.
        fun isPermanent(): Boolean {
            return expiryDay == 0
        }
    }
}
