/*
 * Hosts a carousel of pages in a right-to-left aware ViewPager with a three-dot indicator. Auto
 * play is a chain of single delayed posts: startAutoPlay schedules one advance. Each page
 * selection cancels pending posts and, while autoPlay holds, schedules the next one, so a manual
 * swipe restarts the countdown. startTimer is separate and drives the adapter's onAutoScrollTick
 * on a repeating HandlerTimer; stopAutoPlay ends both.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.fenvolor.core.extension.OnPageChangeListener
import com.fenvolor.core.extension.getLayoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewCaraouselBinding
import com.ixberel.media17.utils.HandlerTimer

class CarouselView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var viewpager: RtlViewPager
    private lateinit var indicatorLayout: ViewGroup
    private lateinit var indicator1: ImageView
    private lateinit var indicator2: ImageView
    private lateinit var indicator3: ImageView

    private var adapter: CarouselBasePagerAdapter? = null
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var timer: HandlerTimer? = null
    private var autoPlay = false
    /**
     * Delay between auto advances in milliseconds; setCarouseInterval takes seconds.
     */
    private var carouselInterval: Long = 2000

    init {
        ViewCaraouselBinding.inflate(getLayoutInflater(), this, true)
        applyAttributes(attrs)
        bindViews()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
    }

    fun bindViews() {
        viewpager = findViewById(R.id.view_pager)
        indicatorLayout = findViewById(R.id.layout_indicator_carousel)
        indicator1 = findViewById(R.id.carousel_indicator1)
        indicator2 = findViewById(R.id.carousel_indicator2)
        indicator3 = findViewById(R.id.carousel_indicator3)
    }

    /**
     * Clears every message on the handler, not only scroll posts, and drops the timer so the next
     * startTimer builds a new one.
     */
    fun stopAutoPlay() {
        autoPlay = false
        removePendingCallbacks()
        timer?.removeAllCallbacks()
        timer?.stop()
        timer = null
    }

    fun startAutoPlay() {
        autoPlay = true
        updateIndicators()
        // Only one advance is scheduled here; the one after it comes from the page-selected
        // listener added in setAdapter.
        handler.postDelayed({ scrollToNext() }, carouselInterval)
    }

    /**
     * Does nothing until an adapter is set; an existing timer is reused rather than replaced.
     */
    fun startTimer() {
        val pageAdapter = adapter ?: return
        timer = timer ?: HandlerTimer()
        timer?.apply {
            removeAllCallbacks()
            postRepeating(Runnable {
                pageAdapter.onAutoScrollTick()
            }, 0, 1000)
        }
    }

    fun removePendingCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    fun setAdapter(adapter: CarouselBasePagerAdapter) {
        this.adapter = adapter
        viewpager.adapter = adapter
        // Keeps two pages on each side of the current one alive.
        viewpager.offscreenPageLimit = 2
        val listener = OnPageChangeListener()
        listener.setOnPageSelectedListener { _: Int ->
            removePendingCallbacks()
            if (autoPlay) startAutoPlay()
        }
        viewpager.addOnPageChangeListener(listener)
    }

    fun setCarouseInterval(interval: Int) {
        // Converts seconds to milliseconds: an interval of 3 gives 3000.
        carouselInterval = interval.toLong() * 1000L
    }

    private fun scrollToNext() {
        val pageAdapter = adapter ?: return
        // A single-page adapter reports a count of 1, so it never auto advances.
        if (pageAdapter.count <= 1) return
        val curIndex = viewpager.currentItem
        val imgLength = pageAdapter.count
        // With a looping adapter the count is Integer.MAX_VALUE, so the wrap back to 0 happens
        // only at the very end of that range.
        val nextIndex =
            if (curIndex < imgLength - 1) curIndex + 1
            else 0
        viewpager.setCurrentItem(nextIndex)
    }

    private fun updateIndicators() {
        val pageAdapter = adapter ?: return
        val realCount = pageAdapter.realCount
        if (realCount <= 1) {
            indicatorLayout.visibility = View.GONE
            return
        } else {
            indicatorLayout.visibility = View.VISIBLE
        }

        // Maps the virtual position onto a real page, as getRealPosition does; with 5 real pages,
        // item 7 is page 2.
        val currentPage = viewpager.currentItem % realCount
        // The three dots mark only the first, middle and last pages. With two pages the middle dot
        // is hidden, and with five pages every page from 1 to 3 lights the middle dot.
        indicator2.visibility = if (realCount == 2) View.GONE else View.VISIBLE
        when (currentPage) {
            0 -> {
                indicator1.setImageResource(R.drawable.ic_shape_01)
                indicator2.setImageResource(R.drawable.ic_shape_02)
                indicator3.setImageResource(R.drawable.ic_shape_02)
            }
            realCount - 1 -> {
                indicator1.setImageResource(R.drawable.ic_shape_02)
                indicator2.setImageResource(R.drawable.ic_shape_02)
                indicator3.setImageResource(R.drawable.ic_shape_01)
            }
            else -> {
                indicator1.setImageResource(R.drawable.ic_shape_02)
                indicator2.setImageResource(R.drawable.ic_shape_01)
                indicator3.setImageResource(R.drawable.ic_shape_02)
            }
        }
    }

    private companion object
}
