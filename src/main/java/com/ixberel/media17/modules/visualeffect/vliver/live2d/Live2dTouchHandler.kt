/*
 * Turns raw touch events into normalized scroll and pinch-scale calls on a Listener. A gesture is
 * tracked from ACTION_DOWN to ACTION_UP. Events with one pointer go to a GestureDetector, whose
 * scroll distances are divided by the display size in pixels. Events with two or more pointers go
 * to a ScaleGestureDetector, whose begin, scale-factor and end notifications are forwarded.
 */
package com.ixberel.media17.modules.visualeffect.vliver.live2d

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

class Live2dTouchHandler constructor(context: Context, private val listener: Listener) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            listener.onScale2(detector.scaleFactor)
            return super.onScale(detector)
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            listener.onScaleBegin2()
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            listener.onScaleEnd2()
            super.onScaleEnd(detector)
        }
    })

    private val screenWidth : Int
    private val screenHeight: Int
    private val gestureDetector : GestureDetector

    /**
     * Set by ACTION_DOWN and cleared by ACTION_UP; events that arrive outside such a sequence are
     * ignored.
     */
    private var touching: Boolean = false

    init {
        context.resources.displayMetrics.also {
            screenWidth = it.widthPixels
            screenHeight = it.heightPixels
        }
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                val w = screenWidth
                val h = screenHeight
                // The distance is the previous position minus the current one, taken as a fraction
                // of the screen: 108 px on a 1080 px wide display gives 0.1.
                val x = distanceX / w
                val y = distanceY / h
                listener.onScroll2(x, y)
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        })
    }

    fun onTouchEvent(event: MotionEvent) : Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) touching = true
        // Returning false tells the caller this event was not consumed.
        if (!touching) return false

        // Both detectors keep state per gesture, and each one sees only the events that have its
        // own pointer count.
        val result : Boolean = if (event.pointerCount == 1) {
            gestureDetector.onTouchEvent(event)
        } else {
            scaleDetector.onTouchEvent(event)
        }

        // The action is compared without masking, so only the final pointer lifting ends the
        // gesture; ACTION_POINTER_UP does not.
        if (MotionEvent.ACTION_UP == event.action) touching = false

        return result
    }

    interface Listener {
        fun onScale2(scale: Float)
        fun onScaleBegin2()
        fun onScaleEnd2()
        fun onScroll2(xFactor: Float, yFactor: Float)
    }
}
