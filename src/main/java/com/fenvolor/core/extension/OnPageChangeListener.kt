/*
 * Adapts ViewPager.OnPageChangeListener to Kotlin lambdas. Each of the three page events goes to
 * its stored function, and an event whose function is null is dropped without effect.
 */
package com.fenvolor.core.extension

import androidx.viewpager.widget.ViewPager

@Suppress("unused")
class OnPageChangeListener : ViewPager.OnPageChangeListener {

    private var pageSelectedListener: ((Int) -> Unit)? = null
    private var pageScrolledListener: ((Int, Float, Int) -> Unit)? = null
    private var pageScrollStateListener: ((Int) -> Unit)? = null

    /**
     * Replaces any earlier page-selected lambda, because only one is held at a time.
     */
    fun setOnPageSelectedListener(listener: ((Int) -> Unit)) {
        pageSelectedListener = listener
    }

    override fun onPageScrollStateChanged(state: Int) {
        pageScrollStateListener?.invoke(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pageScrolledListener?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        pageSelectedListener?.invoke(position)
    }
}
