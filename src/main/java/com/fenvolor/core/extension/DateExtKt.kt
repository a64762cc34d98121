/*
 * Formats a seconds timestamp, times 1000 for Date, using the default locale.
 */
package com.fenvolor.core.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.formatTimestamp(
        format: String) =
    SimpleDateFormat(format, Locale.getDefault()).format(Date(this * 1000))
