/*
 * Holds one subscription record as read from JSON through the SerializedName keys, and as a
 * Parcelable it can be passed between Android components. Computed getters turn raw fields into
 * domain values: payChannel becomes an ArmySubsOrigin, the numeric state plus endTime becomes a
 * SubscribeStatus, and currencyPrice becomes display text. isActive is built on subscribeStatus
 * and endTime, and canUnsubscribe is built on isActive and originalPlatform. startTime, endTime
 * and the other time fields are treated as epoch seconds where they are used.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.SubscribeStatus
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

@Parcelize
data class NetworkArmySubsRecord(
    @SerializedName("ID") val id: Long,
    @SerializedName("orderID") val orderId: String?,
    @SerializedName("subscribedUser") val subscribedUser: SubscribedUser?,
    @SerializedName("productID") val productId: Int?,
    @SerializedName("startTime") val startTime: Long?,
    @SerializedName("endTime") val endTime: Long?,
    @SerializedName("state") val state: Int?,
    @SerializedName("armyRank") val armyRank: Int?,
    @SerializedName("price") val price: Map<String, Float>?,
    @SerializedName("point") val point: Long?,
    @SerializedName("payChannel") val payChannel: String?,
    @SerializedName("periodISO8601") val period: String?,
    @SerializedName("prepayTime") val prepayTime: Long?,
    @SerializedName("currencyPrice") val currencyPrice: CurrencyPrice?,
    @SerializedName("groupID") val groupId: String?,
    @SerializedName("planID") val planId: String?
) : Parcelable {

    @Parcelize
    data class SubscribedUser(
        @SerializedName("userID") val userId: String?,
        @SerializedName("displayName") val displayName: String?,
        @SerializedName("picture") val picture: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("level") val level: Int?,
        @SerializedName("openID") val openId: String?,
        @SerializedName("followerCount") val followerCount: Long?,
        @SerializedName("receivedLikeCount") val receivedLikeCount: Long?
    ) : Parcelable

    @Parcelize
    data class CurrencyPrice(
        @SerializedName("currency") val currency: String?,
        @SerializedName("price") val price: Float?
    ) : Parcelable

    /**
     * Requires both an active record and a payChannel that maps to Android, iOS or Web. A Gift
     * record or an unrecognised channel returns false even while active.
     */
    fun canUnsubscribe(): Boolean {
        return this.isActive() && when (this.originalPlatform) {
            ArmySubsOrigin.ANDROID, ArmySubsOrigin.IOS, ArmySubsOrigin.WEB -> {
                true
            }

            else -> false
        }
    }

    /** Maps the army rank to a level: rank 5 is level 1, ranks 1 to 4 are levels 2 to 5. */
    fun getArmyLevel(): Int? {
        when (armyRank) {
            5 -> {
                return 1
            }

            1 -> {
                return 2
            }

            2 -> {
                return 3
            }

            3 -> {
                return 4
            }

            4 -> {
                return 5
            }

            else -> return null
        }
    }

    /**
     * Returns null unless both currency and price are present. For example, currency "USD" and
     * price 4.99f give "USD 4.99", using Float's default string form.
     */
    val formattedPrice: String?
        get() {
            val currencyPrice = this.currencyPrice
            return if (currencyPrice?.currency != null && currencyPrice.price != null) {
                "${currencyPrice.currency} ${currencyPrice.price}"
            } else null
        }

    /**
     * Matching is exact and case-sensitive, so "web" or "ANDROID" yields null.
     */
    val originalPlatform: ArmySubsOrigin?
        get() = when (this.payChannel) {
            "Web" -> {
                ArmySubsOrigin.WEB
            }

            "iOS" -> {
                ArmySubsOrigin.IOS
            }

            "Gift" -> {
                ArmySubsOrigin.GIFT
            }

            "Android" -> {
                ArmySubsOrigin.ANDROID
            }

            else -> null
        }

    /**
     * Recomputed against the current clock on every read, so the result can change between calls.
     * States 1 and 2 ignore endTime. Any other state, or null, gives EXPIRED only when endTime is
     * already past, and UNKNOWN otherwise, including when endTime is null.
     */
    val subscribeStatus: SubscribeStatus
        get() = when (this.state) {
            1 -> {
                SubscribeStatus.ACTIVE
            }

            2 -> {
                SubscribeStatus.CANCELLED
            }

            else -> {
                if (this.endTime?.let { Instant.now() > Instant.ofEpochSecond(it) } == true) {
                    SubscribeStatus.EXPIRED
                } else {
                    SubscribeStatus.UNKNOWN
                }
            }
        }

    /**
     * A CANCELLED record stays active until its endTime passes. For example, endTime 1000 becomes
     * 1,000,000 ms before it is compared with currentTimeMillis. An ACTIVE record does not check
     * endTime.
     */
    fun isActive(): Boolean {
        return subscribeStatus == SubscribeStatus.ACTIVE || (subscribeStatus == SubscribeStatus.CANCELLED
                && endTime?.let { TimeUnit.SECONDS.toMillis(it) > System.currentTimeMillis() } == true)
    }
}
