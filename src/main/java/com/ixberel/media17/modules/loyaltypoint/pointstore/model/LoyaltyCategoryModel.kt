/*
 * Holds a list of PrizeCategory values in one wrapper object.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

data class LoyaltyCategoryModel(val categories: List<PrizeCategory>)
