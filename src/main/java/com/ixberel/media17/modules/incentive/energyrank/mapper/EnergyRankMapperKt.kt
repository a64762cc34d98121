/*
 * Holds helpers for EnergyRankMapper. Timestamps in seconds are multiplied by 1000 so they can be
 * formatted or compared with the system clock, and revenue-share fractions are multiplied by 100
 * before formatting.
 */
@file:JvmName("EnergyRankMapperKt")

package com.ixberel.media17.modules.incentive.energyrank.mapper

import android.icu.text.DecimalFormat
import com.ixberel.media17.modules.common.utils.DateUtils

// Timestamp is in seconds
internal fun Long?.formatDecayFreezeEndTime(): String {
    // A null timestamp gives an empty string.
    return this?.let {
        DateUtils.formatWithPattern("yyyy/MM/dd HH:mm", it * 1000)
    }.orEmpty()
}

/**
 * A null end time, or one at or before the current time, gives false.
 */
internal fun Long?.isDecayFreezeActive() = this?.let {
    it * 1000 > System.currentTimeMillis()
} ?: false

/**
 * With 0.15 and 0.12, the float difference times 100 is close to 3, and the formatter's rounding
 * prints "3".
 */
internal fun DecimalFormat.formatRevenueShareChange(revenueShare: Float, lastRevenueShare: Float): String {
    return (revenueShare - lastRevenueShare)
        .times(100f)
        .let(::format)
}

internal fun DecimalFormat.formatRevenueShare(revenueShare: Float): String {
    return revenueShare
        .times(100f)
        .let(::format)
}
