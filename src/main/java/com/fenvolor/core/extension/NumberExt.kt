package com.fenvolor.core.extension

import java.text.DecimalFormat

/**
 * Format number with decimal digit.
 *
 * @param decimalDigit: number of digit after comma.
 * @return string value of the number with decimal digit.
 */
fun Float.formatWithDecimals(decimalDigit: Int) =
    DecimalFormat("#,###" + (if (decimalDigit > 0) "." else "") + List(decimalDigit) { "0" }.joinToString(separator = "")).format(this)!!

/**
 * Format number with group.
 *
 * @return string value of the number with group.
 */
fun Long.formatWithGrouping() =
    DecimalFormat("#,###").format(this)!!
