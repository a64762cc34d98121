/*
 * Text view that renders two instants as a date range in the system time zone, joined by an en
 * dash. Setting either timestamp or the pattern re-renders the text. Init reads the pattern first
 * and then both instants from styled attributes, because rendering needs the formatter.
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

open class TimestampIntervalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 2130970174
) : MaterialTextView(context, attrs, defStyleAttr) {

    /**
     * Read by updateText, so init assigns it before either timestamp.
     */
    private lateinit var dateTimeFormatter: DateTimeFormatter

    var startTimestamp: Instant? = null
        set(value) {
            field = value
            updateText()
        }

    var endTimestamp: Instant? = null
        set(value) {
            field = value
            updateText()
        }

    private fun updateText() {
        // The zone is looked up on every update, so a changed device time zone appears on the next
        // update.
        val zoneId = ZoneId.systemDefault()
        val start = startTimestamp
            ?.let { instant -> ZonedDateTime.ofInstant(instant, zoneId) }
            ?.format(dateTimeFormatter)
        val end = endTimestamp
            ?.let { instant -> ZonedDateTime.ofInstant(instant, zoneId) }
            ?.format(dateTimeFormatter)

        // The text is null unless both ends are set, so with only one instant the view is empty.
        text = start
            ?.let { startAt -> end?.let { endAt -> "$startAt\u2013$endAt" } }
    }

    fun setDateTimePattern(pattern: String) {
        // ofPattern throws IllegalArgumentException for an invalid pattern.
        dateTimeFormatter = DateTimeFormatter.ofPattern(pattern)
        updateText()
    }

    init {
        context.obtainStyledAttributes(
            /* set = */ attrs,
            /* attrs = */ R.styleable.TimestampIntervalTextView,
            /* defStyleAttr = */ defStyleAttr,
            /* defStyleRes = */ 0
        ).run {
            // Without a pattern attribute, the locale's short date-time style is used.
            dateTimeFormatter = getString(0)
                ?.let { DateTimeFormatter.ofPattern(it) }
                ?: DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)

            // Instant.parse throws DateTimeParseException on text that is not an ISO-8601 instant.
            // Start is read from index 2 and end from index 1.
            startTimestamp = getString(2)
                ?.let { Instant.parse(it) }

            // Setting end after start is the point where both ends become known and the text first
            // appears.
            endTimestamp = getString(1)
                ?.let { Instant.parse(it) }

            recycle()
        }
    }
}
