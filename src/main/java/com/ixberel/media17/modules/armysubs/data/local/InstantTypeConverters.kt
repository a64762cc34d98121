/*
 * Stores an Instant as epoch milliseconds, so any sub-millisecond part is dropped on write; null
 * stays null.
 */
package com.ixberel.media17.modules.armysubs.data.local

import androidx.room.TypeConverter

import java.time.Instant

class InstantTypeConverters {

    @TypeConverter
    fun toInstant(epochMillis: Long?): Instant? = epochMillis?.let { Instant.ofEpochMilli(it) }

    @TypeConverter
    fun toEpochMillis(instant: Instant?): Long? = instant?.toEpochMilli()
}
