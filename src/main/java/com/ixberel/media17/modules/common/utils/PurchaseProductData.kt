/*
 * Holds one store product's id, description, display price and micro-unit amount, and exposes them
 * through IPurchaseProductData. The JvmName getters keep the property accessors from clashing with
 * the interface's getProductId and getDescription.
 */
package com.ixberel.media17.modules.common.utils

data class PurchaseProductData(
        @get:JvmName("productIdValue") val productId: String,
        @get:JvmName("descriptionValue") val description: String,
        val price: String,
        val priceAmountMicros: Long,
        val currencyCode: String
) : IPurchaseProductData {

    override fun getAmount() = priceAmountMicros

    override fun getCurrency() = currencyCode

    override fun getProductId() = productId

    override fun getDescription() = description

    /**
     * priceAmountMicros 換算成貨幣單位
     */
    override fun getDiscount(): Float {
        // Micros are millionths of a currency unit, so for example 4990000 becomes 4.99f.
        return getAmount() / 1000000f
    }
}
