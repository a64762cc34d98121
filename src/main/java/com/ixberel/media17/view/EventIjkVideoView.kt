/*
 * Video view that tells a listener when a touch shows or hides its media controller's panel. It
 * keeps the controller given to setMediaController. onTouchEvent compares the controller's showing
 * state before and after the parent handles the touch, and calls the listener only when it
 * changed.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import tv.danmaku.ijk.media.example.widget.media.IMediaController

class EventIjkVideoView : M17IjkVideoView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun interface ControlPanelVisibilityChangeListener {
        fun onChange(visible: Boolean)
    }

    private var panelVisibilityListener: ControlPanelVisibilityChangeListener? = null
    private var controller: IMediaController? = null

    fun setPanelVisibilityChangeListener(listener: ControlPanelVisibilityChangeListener?) {
        this.panelVisibilityListener = listener
    }

    fun getPanelVisibilityChangeListener(): ControlPanelVisibilityChangeListener? {
        return this.panelVisibilityListener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no controller there is nothing to compare, so the parent's result is returned as
        // is.
        if (null == this.controller) return super.onTouchEvent(event)

        // Sampled before the parent handles the touch, since that handling may show or hide the
        // panel.
        val previousVisibility = controller?.isShowing()
        super.onTouchEvent(event)
        // E.g. hidden before and showing after calls onChange(true); the same state before and
        // after calls nothing.
        controller?.takeIf { it.isShowing != previousVisibility }?.let {
            panelVisibilityListener?.onChange(it.isShowing)
        }
        // Once a controller is set, false is returned whatever the parent's handling returned.
        return false
    }

    override fun setMediaController(controller: IMediaController?) {
        super.setMediaController(controller)
        // Stored after the parent call, so later touches compare against this controller.
        this.controller = controller
    }
}
