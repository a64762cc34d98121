/*
 * Shows a score as a horizontal row of digit images, one ImageSwitcher per character. setScore
 * only appends views, so clearViews must run between scores or the digits pile up. Scores with
 * more than six characters are divided by 1000 with truncation and followed by the unit image. For
 * example, 1234567 shows 1, 2, 3, 4 and the unit. Each switcher is 48x45 dp when PKUtils reports
 * low memory, otherwise 64x63 dp.
 */
package com.ixberel.media17.modules.pk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.ixberel.media17.R
import com.ixberel.media17.modules.pk.utils.PKUtils

class PKRandomScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val unitDrawableRes = R.drawable.recording_result_comma
    /**
     * The list index equals the digit, so a parsed digit selects its image directly.
     */
    private val digitDrawables = listOf(
        R.drawable.recording_result_number_0,
        R.drawable.recording_result_number_1,
        R.drawable.recording_result_number_2,
        R.drawable.recording_result_number_3,
        R.drawable.recording_result_number_4,
        R.drawable.recording_result_number_5,
        R.drawable.recording_result_number_6,
        R.drawable.recording_result_number_7,
        R.drawable.recording_result_number_8,
        R.drawable.recording_result_number_9,
    )

    init {
        orientation = HORIZONTAL
    }

    fun clearViews() = removeAllViews()

    fun setScore(score: Long) {
        // chunked(1) yields one-character Strings; for a negative score the minus sign also counts
        // toward the six-character limit.
        val chars = score.toString().chunked(1)
        var needsComma = false
        // Scores longer than six digits are shown in thousands, followed by the unit image
        val digits = if (chars.size > 6) {
            needsComma = true
            val denseScore = (score / 1000).toString().chunked(1)
            denseScore
        } else {
            chars
        }
        digits.forEach { char ->
            try {
                // toInt parses the one-character String; a minus sign fails to parse, and the
                // catch skips that character instead of aborting the row.
                addView(createDigitSwitcher(digitDrawables[char.toInt()]))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (needsComma) {
            addView(createDigitSwitcher(unitDrawableRes))
        }
    }

    private fun createDigitSwitcher(@DrawableRes drawable: Int) =
        ImageSwitcher(context).apply {
            // The size is chosen per digit at creation, so a low-memory state change affects only
            // digits added later.
            layoutParams =
                if (PKUtils.getInstance().isLowMemory()) {
                    LayoutParams(
                        context.resources.getDimensionPixelOffset(R.dimen.dp_48),
                        context.resources.getDimensionPixelOffset(R.dimen.dp_45)
                    )
                } else {
                    LayoutParams(
                        context.resources.getDimensionPixelOffset(R.dimen.dp_64),
                        context.resources.getDimensionPixelOffset(R.dimen.dp_63)
                    )
                }
            // The factory must be installed before setImageResource, because the switcher draws
            // its image views from the factory.
            installFactory(this)
            setImageResource(drawable)
        }

    private fun installFactory(switcher: ImageSwitcher) {
        switcher.setFactory {
            createImageView()
        }
    }

    private fun createImageView() =
        ImageView(context).apply {
            // The image view fills its switcher, so the digit takes the switcher's size.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
}
