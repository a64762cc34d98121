/*
 * Room converters that store a string list as one comma-joined column; null or empty text reads
 * back as an empty list.
 */
package com.fenvolor.biz.messaging.data.local.typeconverter

import androidx.room.TypeConverter

internal class StringListTypeConverters {

    @TypeConverter
    fun splitCommaList(value: String?): List<String> {
        return if (value.isNullOrEmpty()) emptyList() else value.split(",")
    }

    @TypeConverter
    fun joinCommaList(value: List<String>): String {
        return value.joinToString(",")
    }

}
