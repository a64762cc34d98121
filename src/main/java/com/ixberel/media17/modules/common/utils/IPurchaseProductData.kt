/*
 * Accessors for a purchasable product's id, amount, currency, discount and description.
 */
package com.ixberel.media17.modules.common.utils

interface IPurchaseProductData {
    fun getProductId(): String
    fun getAmount() : Long
    fun getCurrency() : String
    fun getDiscount() : Float
    fun getDescription() : String
}
