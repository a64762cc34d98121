package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import com.duolingo.open.rtlviewpager.RtlViewPager

/**
 * A right-to-left aware ViewPager whose wrap_content height is the height of its tallest page,
 * measured at the pager's width. An exact height from the layout is kept as given.
 */
class WrapContentHeightRtlViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RtlViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
            }
            if (height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
