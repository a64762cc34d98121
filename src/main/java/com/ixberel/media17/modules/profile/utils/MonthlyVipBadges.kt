/*
 * Holds every year's badges sorted by year string and answers lookups for a numeric year by
 * matching its decimal text.
 */
package com.ixberel.media17.modules.profile.utils

class MonthlyVipBadges(data: Map<String, Array<String>>) {
    private val monthlyBadges = data
        .map { (year, months) -> MonthlyVipBadge(year, months) }
        .sortedBy { it.year }

    fun hasNextMonth(month:Int):Boolean{
        // -1 when no entry matches, which counts as having a next one
        val index = monthlyBadges.indexOfFirst { it.year == month.toString() }
        // With years "2022" and "2023", 2022 gives index 0, which is below 1, so the result is
        // true; 2023 gives false.
        return index < monthlyBadges.size - 1
    }

    fun hasNonEmptyMonthBefore(month:Int):Boolean{
        // The year must be present: a missing year gives index -1, and subList then throws.
        val index = monthlyBadges.indexOfFirst { it.year == month.toString() }
        return monthlyBadges
            .subList(0, index)
            .any { it.hasNonEmptyMonth }
    }

    fun hasAnyNonEmptyMonth(): Boolean = monthlyBadges.any { it.hasNonEmptyMonth }

    fun findBadge(month:Int):MonthlyVipBadge?{
        return monthlyBadges.find { it.year == month.toString() }
    }
}
