/*
 * Forwards to the setSpanSafely extension so callers can reach it through SpanUtils.
 */
package com.ixberel.media17.extensions

import android.text.Spannable

object SpanUtils {
    fun setSpan(spannable: Spannable, span: Any?, start: Int, end: Int, flags: Int) {
        return spannable.setSpanSafely(span, start, end, flags)
    }
}
