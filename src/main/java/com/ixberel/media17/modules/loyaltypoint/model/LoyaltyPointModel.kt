/*
 * Point amounts keyed by string, plus a total stored separately rather than summed here.
 */
package com.ixberel.media17.modules.loyaltypoint.model

data class LoyaltyPointModel(
    val points: Map<String, Long>,

    // 點數集合
    val totalPoints: Long
)
