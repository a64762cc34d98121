/*
 * A single loyalty point history entry with its time, points gained, points used and region.
 */
package com.ixberel.media17.modules.loyaltypoint.model

data class LoyaltyPointLog(
    val timestamp: Long,

    // 點數異動
    val gain: Long,

    // 點數消耗
    val usage: Long,

    val operationRegion: String?,
)
