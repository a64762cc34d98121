/*
 * Immutable value describing one army subscription offer: its kind and tier, benefits, display
 * price plus raw micros and currency, billing period, and the Google Play product, type and base
 * plan identifiers.
 */
package com.ixberel.media17.modules.armysubs.data.model

import java.time.Period

data class ArmySubsProduct(
    val id: String,
    val googlePlayProductId: String,
    val productType: ArmySubsProductType,
    val tier: ArmySubsTier,
    val formattedPrice: String,
    val benefits: List<ArmySubsBenefit>,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val payMethod: Int,
    val billingPeriod: Period,
    val sellingChannel: Int,
    val googlePlayProductType: String,
    val basePlanId: String
)
