/*
 * Checks whether someone born on a date given with a zero-based month is younger than maxAge whole
 * years as of today.
 */
package com.ixberel.media17.utils

import java.time.LocalDate
import java.time.Period

object TimeUtils {

    fun isAgeBelow(
        maxAge: Int,
        year: Int,
        month: Int,
        day: Int
    ): Boolean {

        val birthDay = LocalDate.of(year, month + 1, day) // the month param is zero based

        val today = LocalDate.now()

        val passedTime = Period.between(birthDay, today)

        return passedTime.years < maxAge
    }
}
