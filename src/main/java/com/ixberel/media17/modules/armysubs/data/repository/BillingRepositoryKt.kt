/*
 * Maps a stored payment entity and a product model into the network requests for preparing an
 * order and reporting a Google Play purchase. Prices stored in micros are converted to decimal
 * strings for both requests.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProduct
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPayRequest
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPrepareOrderRequest

/**
 * The subscription attribute targets the recipient when the entity has one, otherwise the given
 * userId. groupId is the Play product id, and planId is the first subscription offer's id, or null
 * when the product has no subscription offers.
 */
internal fun ArmySubsPaymentEntity.toPrepareOrderRequest(userId: String, productDetails: ProductDetails): NetworkPrepareOrderRequest {
    val entity = this
    return NetworkPrepareOrderRequest(
            merchandiseID = entity.productId,
            sellingChannel = entity.sellingChannel,
            payMethod = entity.payMethod,
            region = entity.region,
            refPrices = NetworkPrepareOrderRequest.RefPrices(
                    currency = entity.currencyCode,
                    price = (entity.priceAmountMicros.toFloat() / MICROS_UNIT.toFloat()).toString(),
                    country = entity.country
            ),
            subscriptionAttrs = listOf(NetworkPrepareOrderRequest.SubscriptionAttr(
                    userID = entity.recipientId ?: userId,
                    streamerID = entity.streamerId,
                    groupId = productDetails.getProductId(),
                    planId = productDetails.subscriptionOfferDetails?.firstOrNull()?.getOfferId()
            ))
    )
}

/**
 * Micros are divided as Floats, so 4990000 becomes "4.99".
 */
private const val MICROS_UNIT = 1000_000

/**
 * The order id is used for both the price and pre-receipt entries, falling back to an empty string
 * when the purchase has none. The caller's purchaseToken becomes preReceiptID.
 */
internal fun ArmySubsProduct.toPayRequest(purchase: Purchase, purchaseToken: String) : NetworkPayRequest {
    val product = this
    return NetworkPayRequest(
            platform = 2,
            payload = purchase.originalJson,
            refPrices = listOf(
                    NetworkPayRequest.RefPrice(
                            id = purchase.orderId.orEmpty(),
                            currency = product.currencyCode,
                            price = (product.priceAmountMicros.toFloat() / MICROS_UNIT.toFloat()).toString()
                    )
            ),
            preReceipts = listOf(
                    NetworkPayRequest.PreReceipt(
                            id = purchase.orderId.orEmpty(),
                            preReceiptID = purchaseToken
                    )
            )
    )
}
