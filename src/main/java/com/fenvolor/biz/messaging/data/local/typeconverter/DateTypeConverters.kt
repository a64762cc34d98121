/*
 * Room type converters that store a Date as its epoch milliseconds and rebuild it on read, keeping
 * null as null.
 */
package com.fenvolor.biz.messaging.data.local.typeconverter

import androidx.room.TypeConverter
import java.util.Date

internal class DateTypeConverters {

    @TypeConverter
    fun toDate(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(value: Date?): Long? {
        return value?.time
    }

}
