/*
 * One page of point log entries with a cursor string for fetching more.
 */
package com.ixberel.media17.modules.loyaltypoint.model

data class LoyaltyPointLogModel(
    val data: List<LoyaltyPointLog> = emptyList(),
    val nextCursor: String?,
)
