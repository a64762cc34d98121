/*
 * Pairs a ratio with a count as one RevenuesDetail variant.
 */
package com.ixberel.media17.model

data class ValuedRatio(
    val ratio: Double,
    val times: Int
) : RevenuesDetail
