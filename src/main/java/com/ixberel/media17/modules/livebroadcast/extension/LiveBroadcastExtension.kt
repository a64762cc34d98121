/*
 * Extension helpers for live broadcast screens that format integer durations, clock times, day
 * counts and numbers as display strings, plus loading an animator set from resources. The duration
 * and clock helpers split a seconds value into hours, minutes and seconds. The number helpers fall
 * back to the plain integer text if formatting throws.
 */
package com.ixberel.media17.modules.livebroadcast.extension

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.icu.text.CompactDecimalFormat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.Story17Application
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

fun loadAnimatorSet(resId: Int): AnimatorSet {
    // The cast fails if the resource does not inflate to an AnimatorSet.
    return AnimatorInflater.loadAnimator(Story17Application.application, resId) as AnimatorSet
}

/**
 * Hours are not capped. For example, -3725 gives 1 hour, 2 minutes and 5 seconds, so "-1:02:05".
 * With needExtraSign, 3725 gives "+1:02:05".
 */
fun Int.formatDuration(needExtraSign: Boolean = false): String {
    val positive: Int = abs(this)
    val hour: Int = positive / 3600
    val min = (positive % 3600) / 60
    val sec = positive % 60

    return StringCompact.format2("%d:%02d:%02d", hour, min, sec).run {
        when {
            this@formatDuration < 0 -> "-$this"
            // Zero never gets a sign, even when needExtraSign is set.
            !needExtraSign || this@formatDuration <= 0 -> this
            else -> "+$this"
        }
    }
}

fun Int.formatClock(): String {
    val positive: Int = abs(this)
    // Whole days are dropped, so 90061 gives 3661 seconds, which is "01:01:01". getDays returns
    // the dropped part, 1.
    val second: Int = positive % 86400
    val hour: Int = second / 3600
    val min = (second % 3600) / 60
    val sec = second % 60

    return StringCompact.format2("%02d:%02d:%02d", hour, min, sec)
}

fun Int.getDays(): Int {
    return abs(this) / 86400
}

fun Int.formatNumber(needExtraSign: Boolean = false): String {
    return try {
        val formatter = NumberFormat.getNumberInstance().apply {
            // This formatter uses the default locale, so grouping follows the device settings.
            if (needExtraSign) {
                (this as DecimalFormat).apply {
                    // DecimalFormat treats 0 as positive, so 0 is also shown with "+".
                    positivePrefix = "+"
                    negativePrefix = "-"
                }
            }
        }

        formatter.format(this)
    } catch (e: Exception) {
        // The cast to DecimalFormat throws if the locale's formatter is another type, which also
        // lands here.
        this.toString()
    }
}

fun Int?.formatRewardNumber(): String {
    // A missing reward reads as 0.
    return (this ?: 0).formatNumber()
}

/**
 * The locale is fixed to US, so 1500 gives "1.5K" on every device. The "+" is only added for
 * non-negative values with needExtraSign, and negatives keep the formatter's own "-".
 */
fun Int.formatCompactNumber(needExtraSign: Boolean = false): String {
    return try {
        "${"+".takeIf { needExtraSign && this >= 0 }.orEmpty()}" +
                CompactDecimalFormat.getInstance(Locale.US, CompactDecimalFormat.CompactStyle.SHORT)
                    .format(this)
    } catch (e: Exception) {
        this.toString()
    }
}
