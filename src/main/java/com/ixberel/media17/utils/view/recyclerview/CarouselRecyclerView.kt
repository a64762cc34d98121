/*
 * Runs a RecyclerView as a carousel that advances one item at a time on a timer, posting delayed
 * runnables on a Handler and counting finished cycles against a maxLoops limit read from XML
 * attributes. The cycle length comes from a CarouselListAdapter's getRealItemCount, so the cycle
 * and loop checks depend on an adapter of that type being set. A touch down cancels the pending
 * scroll. A move to a negative x scrolls to the next item once per gesture, and touch up or cancel
 * schedules the timer again.
 */
package com.ixberel.media17.utils.view.recyclerview

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R

import kotlin.math.abs

/***
 * 1) Swipe stops auto scroll and show the next page.
 * 2) Auto scroll stops after the last page once maxLoops cycles are done (-1 loops forever).
 *
 */
class CarouselRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var startX = 0f
    private var lastX = 0f
    private var swipeHandled = false // set once a swipe has triggered a scroll in the current gesture
    /**
     * Incremented by countLoop and compared with maxLoops in canAutoScroll.
     */
    private var loopCount = 0
    private var carouselAdapter: CarouselListAdapter<*>? = null
    private var handler = Handler()
    private var autoScrollDelay = 5_000L
    /**
     * Defaults to 0; -1 means no limit in canAutoScroll.
     */
    private var maxLoops = 0
    private var smoothScroller: SmoothScroller = object : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return if (displayMetrics == null) {
                super.calculateSpeedPerPixel(displayMetrics)
            } else {
                // Milliseconds per pixel; at 480 dpi this is 0.3125, so a 1000 px scroll takes
                // about 312 ms.
                150f / displayMetrics.densityDpi
            }
        }
    }

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.CarouselRecyclerView, 0, 0)

        try {
            // Values below 3000 ms are raised to 3000, so an XML value of 1000 gives a 3000 ms
            // delay.
            autoScrollDelay = ta.getInt(R.styleable.CarouselRecyclerView_autoScrollDelay, 5_000).toLong()
                .coerceAtLeast(3_000L)
            maxLoops = ta.getInt(R.styleable.CarouselRecyclerView_maxLoops, 0)
        } finally {
            ta.recycle()
        }

        scheduleAutoScroll()
    }

    private fun scrollToNext(): Boolean {
        val itemCount = adapter?.itemCount ?: return false
        val nextIndex = getFirstPosition() + 1
        // The shown adapter reports Integer.MAX_VALUE items, so this branch is reached only when
        // the next index is the last one; it jumps to 0 without animation. Both branches return
        // true.
        return if (nextIndex == itemCount - 1) {
            // near the end of the list, jump back to the start
            scrollToPosition(0)
            true
        } else {
            smoothScroller.targetPosition = nextIndex
            layoutManager?.startSmoothScroll(smoothScroller)
            true
        }
    }

    private fun isEndOfCycle(): Boolean {
        val canAutoScroll = canAutoScroll()
        // With 4 real items, first position 7 gives (7 + 1) % 4 == 0, so a cycle ends there; this
        // is true only once no loops remain.
        return getAdapterRealItemCount() > 0 && (getFirstPosition() + 1) % getAdapterRealItemCount() == 0 && !canAutoScroll
    }

    private fun isFirstPage(): Boolean {
        val canAutoScroll = canAutoScroll()
        return getAdapterRealItemCount() > 0 && getFirstPosition() % getAdapterRealItemCount() == 0 && !canAutoScroll
    }

    private fun scheduleAutoScroll() {
        // Once loops are used up and the first visible item starts a cycle, nothing is posted, so
        // touch up does not restart the timer.
        if (isFirstPage()) return
        // Clearing first keeps at most one pending auto scroll.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ runAutoScroll(this) }, autoScrollDelay)
    }

    fun stopAutoScroll() {
        cancelAutoScroll()
    }

    fun resetToStart() {
        scrollToPosition(carouselAdapter?.getStartPosition() ?: 0)
    }

    private fun cancelAutoScroll() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleAutoScroll()
    }

    override fun onDetachedFromWindow() {
        cancelAutoScroll()
        super.onDetachedFromWindow()
    }

    private fun countLoop() {
        val realCount = getAdapterRealItemCount()
        // Called once per auto-scroll pass, so loopCount counts cycles.
        if (realCount > 0 && (getFirstPosition() + 1) % realCount == 0) {
            loopCount++
        }
    }

    private fun canAutoScroll(): Boolean {
        if (getAdapterRealItemCount() <= 0) return false

        return maxLoops == -1 || loopCount < maxLoops
    }

    private fun getAdapterRealItemCount(): Int {
        // With no CarouselListAdapter, the real count is 0 and canAutoScroll returns false.
        val carouselAdapter = carouselAdapter ?: return 0
        return carouselAdapter.getRealItemCount()
    }

    private fun getFirstPosition(): Int {
        return when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            is GridLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            else -> 0
        }
    }


    companion object {
        private fun runAutoScroll(carouselRecyclerView: CarouselRecyclerView) {
            carouselRecyclerView.scrollToNext()
            carouselRecyclerView.countLoop()
            // Stops the timer chain at a cycle end once loops are exhausted; otherwise the next
            // scroll is posted.
            if (carouselRecyclerView.isEndOfCycle()) return
            carouselRecyclerView.scheduleAutoScroll()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action ?: return super.dispatchTouchEvent(ev)) {
            MotionEvent.ACTION_DOWN -> {
                cancelAutoScroll()
                startX = ev.x
                lastX = ev.x
                swipeHandled = false
                // Keeps parent views from taking over the gesture while the carousel tracks it.
                requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                startX = 0f
                lastX = 0f
                requestDisallowInterceptTouchEvent(false)
                scheduleAutoScroll()
                // After a swipe has scrolled, the up event is consumed and is not passed to
                // children.
                return if (swipeHandled) true else super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // A jump of more than 80 px from the last recorded x is consumed and is not
                // dispatched; lastX keeps its old value.
                if (abs(abs(lastX) - ev.x) > 80f) {
                    return true
                }
                // A negative x means the finger moved past the view's left edge. swipeHandled
                // allows only one scroll per gesture.
                if (ev.x < 0) {
                    if (swipeHandled) return true
                    swipeHandled = true
                    return scrollToNext().let { if (it) super.dispatchTouchEvent(ev) else true }
                } else {
                    lastX = ev.x
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Any other adapter leaves the earlier carouselAdapter reference in place.
        if (adapter is CarouselListAdapter<*>) {
            carouselAdapter = adapter
        }
        super.setAdapter(adapter)
    }
}
