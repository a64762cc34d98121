/*
 * A floating picture-in-picture panel that the user drags by its handle. The panel's layout is
 * inflated into this view, and a drag moves it by scrolling this view's content, not by changing
 * layout params, so the handle's center follows the finger but stays inside this view's bounds. On
 * release, if auto location is on, the content is animated to a snap point on the left or right
 * edge. A tap on the handle that was not a drag goes to the listener, and the close button resets
 * the scroll before notifying. A one-time tip is shown when the video layout id is first requested
 * and is hidden on release or after ten seconds.
 */
package com.ixberel.media17.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.setting.Setting

open class PIPView : FrameLayout, View.OnClickListener {
    protected var listener: PIPViewListener? = null
    protected lateinit var pipLayout: RelativeLayout
    protected lateinit var dragHandle: View
    protected lateinit var closeButton: View
    protected lateinit var tipCloseView: View
    protected var pipLayoutParams: FrameLayout.LayoutParams? = null
    protected var videoContainer: FrameLayout? = null
    protected lateinit var tipView: View
    /**
     * False until the first drag after a reset. While false, ACTION_DOWN measures the handle
     * center and clamp bounds at scroll (0, 0), and these values are reused for every later drag.
     */
    private var released = false
    /**
     * Set once a move passes the touch slop, and cleared on the next ACTION_DOWN. onClick reads it
     * to drop the click that ends a drag.
     */
    private var dragging = false
    /**
     * Set when a second pointer appears. Moves are then ignored until ACTION_UP or ACTION_CANCEL
     * clears it.
     */
    private var multiTouch = false
    private var touchSlop = 0
    private var autoFiguredOutLocation = false
    /**
     * Kept so that a new touch can cancel a snap animation that is still running.
     */
    private var animatorSet: AnimatorSet? = null
    private var hintEnabled = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun bindViews() {
        pipLayout = findViewById(R.id.pip_layout)
        videoContainer = findViewById(R.id.videocontainer)
        dragHandle = findViewById(R.id.draghandle)
        closeButton = findViewById(R.id.close)
        tipView = findViewById(R.id.tips)
        tipCloseView = findViewById(R.id.close_tip)
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_picture_in_picture_rotatable, this)
        bindViews()
        // The tip can show at most once per instance, and only if the user setting allows it.
        hintEnabled = Setting.getUserSetting().shouldShowPipTip()
        tipView.visibility = View.GONE
        tipCloseView.visibility = View.GONE
        // A finger must move more than this many pixels on either axis before a move counts as a
        // drag.
        touchSlop = resources.getDimensionPixelSize(R.dimen.small_gap)
        dragHandle.setOnTouchListener(object : OnTouchListener {
            private var viewCenterX = 0f
            private var viewCenterY = 0f
            private var touchDownX = 0f
            private var touchDownY = 0f
            private var minX = 0
            private var minY = 0
            private var maxX = 0
            private var maxY = 0

            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // Returning false for multi-touch, and at the end of onTouch, leaves the event to
                // the handle's click listener.
                if (motionEvent.pointerCount >= 2) {
                    multiTouch = true
                    return false
                }

                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        dragging = false
                        try {
                            if (animatorSet != null) {
                                animatorSet!!.cancel()
                                animatorSet = null
                            }
                        } catch (e: Exception) {
                            LogDog.instance.w(e)
                        }
                        // Measuring only while unscrolled matters, because getLocationInWindow
                        // includes the parent's scroll. A second measurement after a drag would
                        // take the moved position as the original center.
                        if (!released) {
                            val floatingButtonLocation = IntArray(2)
                            dragHandle.getLocationInWindow(floatingButtonLocation)
                            val floatingButtonRadiusX = dragHandle.width / 2
                            val floatingButtonRadiusY = dragHandle.height / 2
                            viewCenterX = (floatingButtonLocation[0] + floatingButtonRadiusX).toFloat()
                            viewCenterY = (floatingButtonLocation[1] + floatingButtonRadiusY).toFloat()
                            val location = IntArray(2)
                            this@PIPView.getLocationInWindow(location)
                            // The bounds keep the handle center at least one half-size from each
                            // edge of this view, so the whole handle stays visible.
                            minX = location[0] + floatingButtonRadiusX
                            minY = location[1] + floatingButtonRadiusY
                            maxX = location[0] + this@PIPView.width - floatingButtonRadiusX
                            maxY = location[1] + this@PIPView.height - floatingButtonRadiusY
                        }
                        touchDownX = motionEvent.rawX
                        touchDownY = motionEvent.rawY
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        released = true
                        multiTouch = false
                        if (autoFiguredOutLocation) {
                            snapToEdge(motionEvent.rawX, motionEvent.rawY)
                        }
                        hideTip()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (multiTouch) {
                            return false
                        }
                        val movedX = clampX(motionEvent.rawX)
                        val movedY = clampY(motionEvent.rawY)
                        // A positive scroll shifts content the other way, so center minus finger
                        // moves the handle under the finger. For example, a center at 500 and a
                        // finger at 600 give scrollX -100, which shifts the content 100 pixels
                        // right.
                        val deltaX = (viewCenterX - movedX).toInt()
                        val deltaY = (viewCenterY - movedY).toInt()
                        val squaredDX = touchDownX - motionEvent.rawX
                        val squaredDY = touchDownY - motionEvent.rawY
                        // Once the slop is passed, dragging stays true, so later small moves keep
                        // scrolling.
                        if (dragging || Math.abs(squaredDX) > touchSlop || Math.abs(squaredDY) > touchSlop) {
                            dragging = true
                            this@PIPView.scrollTo(deltaX, deltaY)
                        }
                    }
                }
                return false
            }

            private fun clampX(x: Float): Float {
                var x = x
                if (x < minX) {
                    x = minX.toFloat()
                }
                if (x > maxX) {
                    x = maxX.toFloat()
                }
                return x
            }

            private fun clampY(y: Float): Float {
                var y = y
                if (y < minY) {
                    y = minY.toFloat()
                }
                if (y > maxY) {
                    y = maxY.toFloat()
                }
                return y
            }

            // Moves the handle to the nearer side and to the top, middle or bottom third it was released in.
            private fun snapToEdge(x: Float, y: Float) {
                val w = this@PIPView.width
                val h = this@PIPView.height
                val cx: Float = if (x >= 0f && x < w / 2) 0f else w.toFloat()
                // Integer division picks the third. With h = 1920 the limits are 640 and 1280, so
                // y = 1000 snaps to 960, and x = 300 with w = 1080 snaps to 0.
                val cy: Float = if (y >= 0f && y < h / 3) 0f else if (y >= h / 3 && y < h / 3 * 2) (h / 2).toFloat() else h.toFloat()
                // The targets are view-relative; the bounds are in window coordinates.
                val location = IntArray(2)
                this@PIPView.getLocationInWindow(location)
                val scrollX = (viewCenterX - clampX(cx + location[0])).toInt()
                val scrollY = (viewCenterY - clampY(cy + location[1])).toInt()
                animateScrollTo(scrollX, scrollY)
            }
        })
        dragHandle.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        pipLayoutParams = pipLayout.layoutParams as LayoutParams?
    }

    /**
     * The animators set the scrollX and scrollY properties together over 200 ms. The set is stored
     * so that ACTION_DOWN can cancel it.
     */
    private fun animateScrollTo(x: Int, y: Int) {
        val scrollXAnimator = ObjectAnimator.ofInt(this, "scrollX", x)
        val scrollYAnimator = ObjectAnimator.ofInt(this, "scrollY", y)
        animatorSet = AnimatorSet()
        animatorSet!!.duration = 200
        animatorSet!!.playTogether(scrollXAnimator, scrollYAnimator)
        animatorSet!!.start()
    }

    /**
     * Hiding the tip also stores that it should not be shown again. Nothing happens if the tip is
     * not on screen.
     */
    private fun hideTip() {
        try {
            if (tipView.isShown) {
                tipView.visibility = View.GONE
                tipCloseView.visibility = View.GONE
                Setting.getUserSetting().setShowPipTip(false)
            }
        } catch (e: Exception) {
            LogDog.instance.w(e)
        }
    }

    private fun showTip() {
        try {
            if (hintEnabled) {
                hintEnabled = false
                tipView.visibility = View.VISIBLE
                tipCloseView.visibility = View.VISIBLE
                // The delayed hide also writes the setting, unless the tip was already hidden.
                this.postDelayed({ hideTip() }, 10000)
            }
        } catch (e: Exception) {
            LogDog.instance.w(e)
        }
    }

    /**
     * Requesting the container id also shows the tip if it is still enabled.
     */
    fun getPIPVideoLayoutId(): Int {
        if (videoContainer != null) {
            showTip()
        }
        return R.id.videocontainer
    }

    /**
     * The values are the container's layout param width and height, not a measured size. They are
     * {0, 0} when there is no container.
     */
    fun getPIPVideoSize(): IntArray {
        val container = videoContainer
        if (container != null) {
            val params = container.layoutParams as RelativeLayout.LayoutParams
            return intArrayOf(params.width, params.height)
        }
        return intArrayOf(0, 0)
    }

    override fun onClick(v: View?) {
        val listener = this.listener ?: return
        if (v === dragHandle) {
            if (!dragging) {
                listener.onPIPClick(this)
            }
        } else if (v === closeButton) {
            resetScroll()
            this.listener!!.onPIPClose(this)
        }
    }

    /**
     * A configuration change puts the panel back at its layout position and clears released, so
     * the next drag measures the bounds again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            val orientation = newConfig.orientation
            resetScroll()
        } catch (e: Exception) {
            LogDog.instance.w(e)
        }
    }

    /**
     * Clearing released makes the next ACTION_DOWN measure the handle center and bounds again at
     * scroll (0, 0).
     */
    fun resetScroll() {
        this.scrollTo(0, 0)
        released = false
    }

    /**
     * When true, releasing the handle animates the panel to a snap point on the edge.
     */
    fun setAutoFiguredOutLocation(auto: Boolean) {
        autoFiguredOutLocation = auto
    }

    /**
     * This setter and the other margin and gravity setters change the params read at init and do
     * not request a layout themselves.
     */
    fun setPIPLayoutBottomMargin(offset: Int) {
        if (pipLayoutParams != null) {
            pipLayoutParams!!.bottomMargin = offset
        }
    }

    fun setPIPLayoutGravity(gravity: Int) {
        if (pipLayoutParams != null) {
            pipLayoutParams!!.gravity = gravity
        }
    }

    fun setPIPLayoutLeftMargin(offset: Int) {
        if (pipLayoutParams != null) {
            pipLayoutParams!!.leftMargin = offset
        }
    }

    fun setPIPLayoutRightMargin(offset: Int) {
        if (pipLayoutParams != null) {
            pipLayoutParams!!.rightMargin = offset
        }
    }

    fun setPIPLayoutTopMargin(offset: Int) {
        if (pipLayoutParams != null) {
            pipLayoutParams!!.topMargin = offset
        }
    }

    fun setPIPViewListener(l: PIPViewListener?) {
        listener = l
    }

    /**
     * The drag handle is given the same size as the video container, so it covers the video, and
     * half of this size sets the drag clamp margins.
     */
    fun setVideoSize(w: Int, h: Int) {
        val container = videoContainer
        if (dragHandle != null && container != null) {
            val videoParams = container.layoutParams as RelativeLayout.LayoutParams
            val dragParms = dragHandle.layoutParams as RelativeLayout.LayoutParams
            videoParams.width = w
            videoParams.height = h
            dragParms.width = w
            dragParms.height = h
            container.requestLayout()
            dragHandle.requestLayout()
        }
    }

    interface PIPViewListener {
        fun onPIPClick(pipView: PIPView?)
        fun onPIPClose(pipView: PIPView?)
    }
}
