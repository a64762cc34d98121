/*
 * Wraps one year's month image URLs as badges and notes whether any URL is non-empty.
 */
package com.ixberel.media17.modules.profile.utils

class MonthlyVipBadge(
    val year:String,
    monthly: Array<String>
) {
    /**
     * The position starts at zero, so the first URL gets the drawable for 0, which is the fallback
     * icon.
     */
    val badges = monthly.mapIndexed { index, url ->
        VipBadge(index, drawableForMonth(index), url)
    }

    val hasNonEmptyMonth = monthly.any { it.isNotEmpty() }
}
