/*
 * Text view that picks one of three fixed string resources by a Period's day count. An initial
 * period is read as ISO-8601 text from styled attributes.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R
import java.time.Period

class PeriodTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 2130969662
) : MaterialTextView(context, attrs, defStyleAttr) {

    var period: Period? = null
        set(value) {
            field = value
            // Only the days field is checked. P30D picks the first string, while P1M has 0 days
            // and falls to else, the same as null.
            text = when (value?.days) {
                30 -> 2131887817
                90 -> 2131887819
                180 -> 2131887811
                else -> 2131887817
            }.let { context.getString(it) }
        }

    init {
        context.obtainStyledAttributes(
            /* set = */ attrs,
            /* attrs = */ R.styleable.PeriodTextView,
            /* defStyleAttr = */ defStyleAttr,
            /* defStyleRes = */ 0
        ).run {
            // Period.parse throws DateTimeParseException on malformed text. A missing attribute
            // assigns null, which still sets the fallback text.
            period = getString(0)
                ?.let { Period.parse(it) }

            recycle()
        }
    }
}
