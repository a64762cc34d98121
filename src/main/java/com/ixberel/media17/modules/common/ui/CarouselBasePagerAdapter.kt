/*
 * Base adapter for looping carousels: with more than one page it reports Integer.MAX_VALUE pages
 * and maps each position onto the real items by modulo.
 */
package com.ixberel.media17.modules.common.ui

import androidx.viewpager.widget.PagerAdapter

abstract class CarouselBasePagerAdapter : PagerAdapter() {
    abstract fun isSinglePage(): Boolean

    abstract val realCount: Int

    abstract fun onAutoScrollTick()

    override fun getCount(): Int {
        return if (isSinglePage()) 1 else Integer.MAX_VALUE
    }

    fun getRealPosition(position: Int): Int {
        return if (realCount == 0) 0 else position % realCount
    }
}
