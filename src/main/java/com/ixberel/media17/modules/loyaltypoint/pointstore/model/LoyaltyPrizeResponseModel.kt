/*
 * One page of prizes plus the cursor for requesting the next.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

data class LoyaltyPrizeResponseModel(
    val prizes: List<LoyaltyPrizeModel>,
    val nextCursor: String
)
