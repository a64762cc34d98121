/*
 * Feeds every touch event reaching the layout to a GestureDetector before normal dispatch, so
 * gestures over children are seen too. The detector's callbacks forward to the one
 * SlideGestureListener. A horizontal fling also moves a shown or hidden flag, which is reported
 * through onWillSlide and onDidSlide. Setting the listener to null stops both the direct reports
 * and the detector feed.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A LinearLayout that reports the gestures made over it (children included) to one
 * [SlideGestureListener]: touch down/up, scroll, long press, tap, flings as swipes and slides,
 * and the shown state it keeps for horizontal slides (a slide to the right shows, to the left
 * hides). Every callback is optional.
 */
class LinearSlideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface SlideGestureListener {
        /** True lets the event pass with no gesture reported. */
        fun skipTouchListener(event: MotionEvent): Boolean = false
        fun onTouchDown(view: View, event: MotionEvent) {}
        fun onTouchUp(view: View, event: MotionEvent) {}
        fun onScroll(view: View, e1: MotionEvent, e2: MotionEvent) {}
        fun onLongPress(view: View, event: MotionEvent) {}
        fun onSingleTapUp(view: View, event: MotionEvent) {}
        fun onFling(view: View, e1: MotionEvent, e2: MotionEvent) {}
        fun onSwipeLeft(view: View, e1: MotionEvent, e2: MotionEvent) {}
        fun onSwipeRight(view: View, e1: MotionEvent, e2: MotionEvent) {}
        fun onSlideLeft(view: View, e1: MotionEvent, e2: MotionEvent) {}
        fun onSlideRight(view: View, e1: MotionEvent, e2: MotionEvent) {}
        fun onSlideUp(view: View, e1: MotionEvent, e2: MotionEvent) {}
        fun onSlideDown(view: View, e1: MotionEvent, e2: MotionEvent) {}
        /**
         * onWillSlide and onDidSlide fire only when a horizontal fling changes the shown state.
         * onSlide fires during horizontal drags.
         */
        fun onWillSlide(isShow: Boolean) {}
        fun onSlide(dis: Float, toRight: Boolean) {}
        fun onDidSlide(isShow: Boolean, toRight: Boolean) {}
    }

    private var slideGestureListener: SlideGestureListener? = null
    /**
     * Starts shown, so a first right fling changes no state and a first left fling hides.
     */
    private var contentShown = true

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        // e1 is nullable in the detector's API, for a stream whose down it did not see, and such
        // scrolls are dropped. A drag from x=100 to x=40 with 10 px of vertical travel reports
        // onSlide(60, false). The returned value is not used by dispatchTouchEvent.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val listener = slideGestureListener ?: return false
            if (e1 == null) return false
            listener.onScroll(this@LinearSlideLayout, e1, e2)
            val dx = e2.x - e1.x
            if (abs(dx) > abs(e2.y - e1.y)) {
                listener.onSlide(abs(dx), dx > 0)
            }
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            slideGestureListener?.onLongPress(this@LinearSlideLayout, e)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            slideGestureListener?.onSingleTapUp(this@LinearSlideLayout, e)
            return false
        }

        // onFling is always reported first, even when the thresholds below then reject a swipe or
        // slide.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val listener = slideGestureListener ?: return false
            if (e1 == null) return false
            val view = this@LinearSlideLayout
            listener.onFling(view, e1, e2)
            val dx = e2.x - e1.x
            val dy = e2.y - e1.y
            // The larger axis picks the direction; both the distance and the speed on it must
            // pass the threshold.
            if (abs(dx) > abs(dy)) {
                // Distance is in pixels and velocity in pixels per second. A 200 px horizontal
                // fling at 100 px/s reports only onFling.
                if (abs(dx) < SWIPE_MIN_DISTANCE || abs(velocityX) < SWIPE_MIN_VELOCITY) return false
                val toRight = dx > 0
                if (toRight) {
                    listener.onSwipeRight(view, e1, e2)
                    listener.onSlideRight(view, e1, e2)
                } else {
                    listener.onSwipeLeft(view, e1, e2)
                    listener.onSlideLeft(view, e1, e2)
                }
                // Only a fling against the current state changes it. When shown, a right fling
                // leaves it alone. A left fling calls onWillSlide(false), hides, then calls
                // onDidSlide(false, false).
                if (contentShown != toRight) {
                    listener.onWillSlide(toRight)
                    contentShown = toRight
                    listener.onDidSlide(contentShown, toRight)
                }
            } else {
                if (abs(dy) < SWIPE_MIN_DISTANCE || abs(velocityY) < SWIPE_MIN_VELOCITY) return false
                // Positive dy is downward, as screen y grows down.
                if (dy > 0) listener.onSlideDown(view, e1, e2) else listener.onSlideUp(view, e1, e2)
            }
            return false
        }
    })

    fun setSlideGestureListener(listener: SlideGestureListener?) {
        slideGestureListener = listener
    }

    /**
     * The detector sees events before the children do. A listener that skips an event also hides
     * it from the detector, so skipping a down leaves later moves with no start.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val listener = slideGestureListener
        if (listener != null && !listener.skipTouchListener(ev)) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> listener.onTouchDown(this, ev)
                MotionEvent.ACTION_UP -> listener.onTouchUp(this, ev)
            }
            gestureDetector.onTouchEvent(ev)
        }
        // The gesture reports never consume the event, so children still receive every touch.
        return super.dispatchTouchEvent(ev)
    }

    private companion object {
        /**
         * Raw pixels, not dp, so the same swipe is shorter on denser screens.
         */
        const val SWIPE_MIN_DISTANCE = 150
        const val SWIPE_MIN_VELOCITY = 150
    }
}
