/*
 * Stores a Period as ISO-8601 text, for example P1Y2M for one year and two months; null stays
 * null.
 */
package com.ixberel.media17.modules.armysubs.data.local

import androidx.room.TypeConverter

import java.time.Period

class PeriodTypeConverters {

    @TypeConverter
    fun parsePeriod(source: String?): Period? = source?.let { Period.parse(it) }

    @TypeConverter
    fun formatPeriod(source: Period?): String? = source?.toString()
}
