/*
 * Defines one Room table row per subscription payment, holding product and Google Play
 * identifiers, price, streamer and optional recipient details, tier, origin, start, end and
 * next-billing times, and payment status. As a data class it compares by all fields, and changing
 * a value means copying the row with the same id.
 */
package com.ixberel.media17.modules.armysubs.data.local.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.PaymentStatus
import java.time.Instant
import java.time.Period

@Entity
data class ArmySubsPaymentEntity(
    @PrimaryKey
    val id: Long,
    @ColumnInfo val productId : String,
    @ColumnInfo val googlePlayProductId : String,
    @ColumnInfo val payMethod: Int,
    @ColumnInfo val region : String,
    @ColumnInfo val currencyCode : String,
    @ColumnInfo val priceAmountMicros : Long,
    @ColumnInfo val country : String,
    @ColumnInfo val streamerId : String,
    @ColumnInfo val recipientId : String?,
    @ColumnInfo val tier : ArmySubsTier,
    @ColumnInfo val formattedPrice : String,
    @ColumnInfo val billingPeriod : Period?,
    @ColumnInfo val origin: ArmySubsOrigin,
    @ColumnInfo val preReceipt: String?,
    @ColumnInfo val startTimestamp: Instant,
    @ColumnInfo val endTimestamp: Instant,
    @ColumnInfo val nextBillingTimestamp: Instant?,
    @ColumnInfo val recipientOpenId : String?,
    @ColumnInfo val streamerOpenId : String,
    @ColumnInfo val streamerAvatar : Uri?,
    @ColumnInfo val recipientAvatar : Uri?,
    @ColumnInfo val paymentStatus : PaymentStatus,
    @ColumnInfo val message : String?,
    @ColumnInfo val sellingChannel : Int?,
    @ColumnInfo val googlePlayProductType : String,
    @ColumnInfo val basePlanId : String,
)
