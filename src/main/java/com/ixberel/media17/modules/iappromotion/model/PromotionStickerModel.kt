/*
 * Immutable pairing of a promotion type code with its sticker URL.
 */
package com.ixberel.media17.modules.iappromotion.model

data class PromotionStickerModel(
    val promotionType: Int,
    val promotionStickerURL: String
)
