/*
 * Toggles a TextView between a capped line count and unlimited lines, optionally animating the
 * height. expand and collapse only flip isExpanded and call changeLines, which sets maxLines
 * first. When animation is allowed, changeLines measures the new height and animates
 * layoutParams.height from the old one. The height returns to wrap_content at the end, so later
 * text changes resize normally.
 */
package com.ixberel.media17.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view shown collapsed to a few lines (the layout's maxLines, else three) that expands to
 * its whole text and collapses again, its height animated over the set duration (0 switches at
 * once).
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Reads the maxLines the superclass constructor applied from the layout. Any value outside 1
     * until Int.MAX_VALUE, which is what an unset limit gives, falls back to three.
     */
    private val collapsedLines: Int = if (maxLines in 1 until Int.MAX_VALUE) maxLines else 3
    private var animationDuration = 300L
    private var animator: ValueAnimator? = null

    var isExpanded = false
        private set

    /**
     * Starts collapsed whatever the layout set.
     */
    init {
        maxLines = collapsedLines
    }

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    /**
     * Repeated calls in the same state do nothing, so no animation restarts.
     */
    fun expand() {
        if (isExpanded) return
        isExpanded = true
        changeLines(Int.MAX_VALUE)
    }

    fun collapse() {
        if (!isExpanded) return
        isExpanded = false
        changeLines(collapsedLines)
    }

    private fun changeLines(lines: Int) {
        // Cancelling also runs the old animator's end listener, which resets the height to
        // wrap_content. The height read next is where that animation had reached, so a reversal
        // continues from mid-way.
        animator?.cancel()
        val startHeight = height
        maxLines = lines
        // A zero duration, or a view not laid out yet, keeps only the maxLines change and leaves
        // sizing to the normal layout pass.
        if (animationDuration <= 0L || width == 0) return

        // Exact width and unbounded height yield the text's natural height under the new line
        // limit.
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Going from 60 px collapsed to 180 px expanded, each frame pins the height to a value
        // from 60 to 180.
        animator = ValueAnimator.ofInt(startHeight, measuredHeight).apply {
            duration = animationDuration
            addUpdateListener {
                layoutParams.height = it.animatedValue as Int
                requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requestLayout()
                }
            })
            start()
        }
    }
}
