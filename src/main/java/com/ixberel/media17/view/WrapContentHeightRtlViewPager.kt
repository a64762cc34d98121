package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import com.duolingo.open.rtlviewpager.RtlViewPager

/**
 * The right-to-left aware form of [WrapContentHeightViewPager]: a wrap_content height is the height
 * of its tallest page, measured at the pager's width.
 */
class WrapContentHeightRtlViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RtlViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, wrapContentHeightSpec(widthMeasureSpec, heightMeasureSpec))
    }
}
