/*
 * Shows an Instant as text in the device's default time zone, using a pattern from the view's
 * styled attributes or else the locale's short date-time style. The init block builds
 * dateTimeFormatter before reading the optional initial timestamp, because the timestamp setter
 * formats with that lateinit formatter and would throw if it were still unset. Setting timestamp
 * later redraws the text straight away.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class TimestampTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 2130970175
): MaterialTextView(context, attrs, defStyleAttr) {
    private lateinit var dateTimeFormatter: DateTimeFormatter
    var timestamp: Instant? = null
        set(value) {
            field = value
            // A missing or zero timestamp shows a fixed label instead of a date
            text = if (value == null || value.toEpochMilli() == 0L) {
                context.getString(2131887540)
            } else {
                // The zone is read on every assignment, so a time zone change shows up only when
                // timestamp is set again.
                val zonedTimestamp = ZonedDateTime.ofInstant(value, ZoneId.systemDefault())
                zonedTimestamp.format(dateTimeFormatter)
            }
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TimestampTextView, defStyleAttr, 0).apply {
            dateTimeFormatter = (getString(0)?.let {
                DateTimeFormatter.ofPattern(it)
            } ?: DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
            // Instant.parse accepts only ISO-8601 instant text and otherwise throws
            // DateTimeParseException, which would make the view fail to inflate.
            timestamp = getString(2)?.let {
                Instant.parse(it)
            }
        }.recycle()
    }
}
