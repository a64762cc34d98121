/*
 * Pairs a category type number and name with its sub-types.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

data class PrizeCategory(
    val categoryType: Int,
    val name: Name,
    val subTypes: List<SubType>
)
