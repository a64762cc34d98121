/*
 * Parcelable revenue entry whose integer category is resolved to a RevenueCategory by enum
 * position.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Revenues(
    val category: Int = 0,
    val revenue: Double = 0.0,
    val points: Long = 0,
    var date: String? = null
) : Parcelable, RevenuesDetail {

    val categoryType: RevenueCategory
        get() {
            // Matches category against enum ordinals, so 1 gives REVENUE, 2 gives Q17 and 3 gives
            // Army; any other value, including 0 and negatives, yields NONE.
            return when (category) {
                RevenueCategory.REVENUE.ordinal -> {
                    RevenueCategory.REVENUE
                }

                RevenueCategory.Q17.ordinal -> {
                    RevenueCategory.Q17
                }

                RevenueCategory.Army.ordinal -> {
                    RevenueCategory.Army
                }

                else -> {
                    RevenueCategory.NONE
                }
            }
        }
}
