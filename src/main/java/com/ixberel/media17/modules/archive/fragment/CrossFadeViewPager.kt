/*
 * Extends ViewPager so that pages cross-fade in place and touch input is reported to an optional
 * GestureListener. Each touch event goes to a GestureDetector, which maps flings to onSwipe and
 * single taps to onClick, and then goes to the normal ViewPager handling. Every event also reports
 * onDragStateChanged, which is true only for ACTION_MOVE. The transformer cancels each page's
 * slide and fades the page by its distance from the center.
 */
package com.ixberel.media17.modules.archive.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.utils.log.LogDog
import kotlin.math.abs

/**
 * The context is force-unwrapped, so a null context throws during construction.
 */
open class CrossFadeViewPager @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : ViewPager(context!!, attrs) {

    private var gestureDetector : GestureDetector? = null
    /**
     * Null until setGestureListener is called, and every callback uses safe calls, so with no
     * listener the gestures are dropped.
     */
    protected var mListener: GestureListener? = null

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(downEvent: MotionEvent, upEvent: MotionEvent,
                             velocityX: Float, velocityY: Float): Boolean {
            // Report a swipe along the dominant axis once distance and velocity pass the threshold
            try {
                // Both differences are down minus up, so a positive diffX means the finger moved
                // left and a positive diffY means it moved up.
                val diffY = downEvent.y - upEvent.y
                val diffX = downEvent.x - upEvent.x
                if (abs(diffX) > abs(diffY)) {
                    // Example: down x=400 and up x=250 give diffX=150, and with velocityX=300 both
                    // values pass 100, so SWIPE_LEFT is reported, while a 90 px move reports
                    // nothing.
                    if (abs(diffX) > 100 && abs(velocityX) > 100) {
                        if (diffX > 0) { // From right to left
                            mListener?.onSwipe(GestureType.SWIPE_LEFT, downEvent, upEvent)
                        } else { // from left to right.
                            mListener?.onSwipe(GestureType.SWIPE_RIGHT, downEvent, upEvent)
                        }
                        // onTouchEvent ignores this result and always passes the event on to
                        // ViewPager.
                        return false
                    }
                } else { // vertical
                    if (abs(diffY) > 100 && abs(velocityY) > 100) {
                        if (diffY > 0) {
                            mListener?.onSwipe(GestureType.SWIPE_UP, downEvent, upEvent)
                        } else { // vertical, Up to down
                            mListener?.onSwipe(GestureType.SWIPE_DOWN, downEvent, upEvent)
                        }
                        return false
                    }
                }
            } catch (exception: Exception) {
                LogDog.logThrowable(exception)
            }

            // Reached when the fling stays below the thresholds or when an exception was logged.
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {

            mListener?.onClick(e)

            // The tap goes to the listener, then the default SimpleOnGestureListener result is
            // returned.
            return super.onSingleTapUp(e)
        }
    }

    init {
        initGestures()
    }

    private fun initGestures() {
        setPageTransformer(true, CrossFadeTransformer())
        // gestureListener is declared above the init block, so it is already initialized when this
        // runs from init.
        gestureDetector = GestureDetector(context, gestureListener)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        this.gestureDetector?.onTouchEvent(ev)

        // Every other action, including DOWN, UP and CANCEL, reports false.
        if (ev.action == MotionEvent.ACTION_MOVE) {
            mListener?.onDragStateChanged(true)
        } else {
            mListener?.onDragStateChanged(false)
        }
        return super.onTouchEvent(ev)
    }

    fun setGestureListener(listener: GestureListener?) {
        this.mListener = listener
    }

    interface GestureListener {
        fun onSwipe(type: GestureType?, downEvent: MotionEvent?, upEvent: MotionEvent?)

        fun onClick(event: MotionEvent?)

        fun onDragStateChanged(enabled: Boolean)
    }

    enum class GestureType {
        SWIPE_UP, SWIPE_DOWN, SWIPE_LEFT, SWIPE_RIGHT
    }

    companion object {
    }

    inner class CrossFadeTransformer : ViewPager.PageTransformer {

        override fun transformPage(view: View, value: Float) {
            // The value is the page's offset from the center, from 0 at center to ±1 one page
            // away, and the opposite translation cancels the pager's scroll so the pages stay
            // stacked.
            view.translationX = -value * view.width

            // Example: at 0.25 the leaving page gets alpha 0.75 while its neighbour at -0.75 gets
            // 0.25.
            when {
                value <= -1f || value >= 1f -> view.alpha = 0f
                value == 0f -> view.alpha = 1f
                else -> view.alpha = 1f - abs(value)
            }

        }

    }
}
