/*
 * Holds the payment screen's state: the streamer's and the recipient's open ids and avatars, the
 * tier, price, billing period and dates, origin, payment status, an error, and the product, store
 * product, base plan and currency identifiers. Every field defaults to null, so an empty instance
 * can be created and then filled in field by field with copy.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.net.Uri
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.PaymentStatus
import java.time.Instant
import java.time.Period

data class ArmySubsPaymentUiState(
    val streamerOpenId: String? = null,
    val streamerAvatar: Uri? = null,
    val recipientOpenId: String? = null,
    val recipientAvatar: Uri? = null,
    val tier: ArmySubsTier? = null,
    val formattedPrice: String? = null,
    val billingPeriod: Period? = null,
    val startTimestamp: Instant? = null,
    val endTimestamp: Instant? = null,
    val nextBillingTimestamp: Instant? = null,
    val origin: ArmySubsOrigin? = null,
    val error: Throwable? = null,
    val paymentStatus: PaymentStatus? = null,
    val productId: String? = null,
    val googlePlayProductId: String? = null,
    val googlePlayProductType: String? = null,
    val currencyCode: String? = null,
    val basePlanId: String? = null
)
