/*
 * Immutable holder of a sticker's picture URL, promotion type and blocked flag.
 */
package com.ixberel.media17.modules.iappromotion

data class IapPromotionSticker(
    val pictureUrl: String,
    val promotionType: Int,
    val isBlocked: Boolean
)
