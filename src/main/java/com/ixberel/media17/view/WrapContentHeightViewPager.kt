package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.View.MeasureSpec
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose wrap_content height is the height of its tallest page, measured at the
 * pager's width. An exact height from the layout is kept as given.
 */
class WrapContentHeightViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, wrapContentHeightSpec(widthMeasureSpec, heightMeasureSpec))
    }
}

/**
 * The height spec of a pager that wraps its tallest page: unless the height is exact, the tallest
 * child measured at the pager's width (the given spec when no child has a height).
 */
internal fun ViewGroup.wrapContentHeightSpec(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
        return heightMeasureSpec
    }
    var height = 0
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        height = maxOf(height, child.measuredHeight)
    }
    return if (height > 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec
}
