/*
 * Parses the receiver with the given format, logging the exception and returning null instead of
 * throwing.
 */
@file:JvmName("DateUtilsKt")

package com.ixberel.media17.modules.common.utils

import com.fenvolor.core.utils.log.LogDog
import java.text.SimpleDateFormat
import java.util.Date

fun String.parseDateOrNull(format: SimpleDateFormat): Date? {
    return try {
        format.parse(this)
    } catch (e: Exception) {
        LogDog.logThrowable(e)
        null
    }
}
