package com.ixberel.media17.modules.common.utils

/**
 * Read-only product data consumed by purchase flows.
 */
interface IPurchaseProductData {
    val productId: String
    fun getAmount() : Long
    fun getCurrency() : String
    fun getDiscount() : Float
    val description: String
    val price: String
}
