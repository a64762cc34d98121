/*
 * Splits a plain string across two TextViews by measuring it with a StaticLayout at a given pixel
 * width. Both split methods build the layout through buildStaticLayout, using the first view's
 * text size. They then cut the string at a line-end offset the layout reports: one after the first
 * measured line, the other before the last measured line. When the text fits on one line, only the
 * first view gets text and the second view is hidden. Nothing is kept between calls.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.TextView

class ArmyGiftTextViewImpl : ArmyGiftTextView {

    fun setTwoLineText(openId: String, wantedWidth: Int, tvFirstLine: TextView, tvLeaveLine: TextView) {
        // A negative width returns at once and leaves both views exactly as they were.
        if (wantedWidth < 0) {
            return
        }

        val staticLayout: StaticLayout = buildStaticLayout(tvFirstLine, wantedWidth, openId)

        if (staticLayout.lineCount >= 2) {
            // getLineEnd(0) is the character offset just past the first measured line. For
            // example, lines of 8 and 5 characters give the first 8 characters here and the
            // remaining 5 to the second view.
            val firstLine: CharSequence = openId.substring(0, staticLayout.getLineEnd(0))
            tvFirstLine.text = firstLine

            val secondLine: CharSequence = openId.substring(staticLayout.getLineEnd(0))
            tvLeaveLine.text = secondLine
            tvLeaveLine.visibility = View.VISIBLE
            tvLeaveLine.isSingleLine = false
        } else {
            tvFirstLine.text = openId
            tvLeaveLine.visibility = View.GONE
        }
    }

    fun setTwoLineTextBeforeLast(
        openId: String,
        wantedWidth: Int,
        tvFirstLine: TextView,
        tvLeaveLine: TextView
    ) {
        if (wantedWidth < 0) {
            return
        }

        val staticLayout: StaticLayout = buildStaticLayout(tvFirstLine, wantedWidth, openId)

        if (staticLayout.lineCount >= 2) {
            val firstLine: CharSequence =
                openId.substring(0, staticLayout.getLineEnd(staticLayout.lineCount - 2))
            tvFirstLine.text = firstLine

            val secondLine: CharSequence =
                openId.substring(staticLayout.getLineEnd(staticLayout.lineCount - 2))
            tvLeaveLine.text = secondLine
            tvFirstLine.maxLines = staticLayout.lineCount - 1
            tvLeaveLine.visibility = View.VISIBLE
        } else {
            tvFirstLine.text = openId
            tvLeaveLine.visibility = View.GONE
        }
    }

    fun buildStaticLayout(tv: TextView, wantedWidth: Int, text: String): StaticLayout {
        val paint = TextPaint()
        paint.isAntiAlias = true
        // Only the view's text size is carried over to the paint; every other font setting stays
        // at the TextPaint defaults.
        paint.textSize = tv.textSize

        return StaticLayout.Builder.obtain(text, 0, text.length, paint, wantedWidth)
            .setLineSpacing(0f, 1f).setIncludePad(false).setEllipsizedWidth(0).build()
    }
}
