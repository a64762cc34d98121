/*
 * Pairs a mutable list of prizes with the cursor for fetching the next page.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

data class LoyaltyPrizeCacheModel(
    var prizes: MutableList<LoyaltyPrizeModel>,
    var nextCursor: String
)
