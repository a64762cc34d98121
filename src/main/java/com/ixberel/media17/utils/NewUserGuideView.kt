/*
 * A full-screen guide overlay that dims everything except a rounded highlight around a target
 * rectangle, draws an arrow from that hole towards a hint bubble, and can show a skip button near
 * the bottom. Each call to show resets the view, stores the rectangle, corner radius and
 * horizontal position, rebuilds the clip path, then adds the hint and optional skip layouts. Those
 * layouts are placed only after their own first layout pass, when their sizes are known. onDraw
 * paints the dim layer and the arrow from the same stored state. dispatchTouchEvent reports taps
 * to the listener as inside the highlight, on the skip button, or anywhere.
 */
package com.ixberel.media17.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutNewUserGuideHintBinding
import com.ixberel.media17.databinding.LayoutNewUserGuideSkipBinding
import kotlin.jvm.JvmOverloads

class NewUserGuideView @JvmOverloads constructor
    (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val screenHeight = resources.displayMetrics.heightPixels
    private val screenWidth = resources.displayMetrics.widthPixels
    // The highlighted target; show sets it, and the clip path, arrow, hint placement and the
    // INSIDE hit test all read it.
    private var hintRect = RectF()
    private var clipPath = Path()
    private val hintBinding = LayoutNewUserGuideHintBinding.inflate(LayoutInflater.from(context))
    private val skipBinding = LayoutNewUserGuideSkipBinding.inflate(LayoutInflater.from(context))
    // Screen-space bounds of the skip layout, captured after it is laid out; it stays empty when
    // no skip layout is shown, so a tap can never match it.
    private var skipRect = RectF()

    private var hintDirection = HintDirection.DEFAULT
    private var hintPosition = HintPosition.LEFT
    private val arrowHeight = 8.intDpToPixels()
    private val arrowWidth = 12.intDpToPixels()

    var newUserGuideViewListener: NewUserGuideViewListener? = null
    var clickListener: (() -> Unit)? = null

    private val arrowPaint = Paint().also {
        it.color = resources.getColor(R.color.colorLiveRoom_bg)
        it.isAntiAlias = true
        it.style = Paint.Style.FILL
    }

    // Once set by dismiss it is never cleared, so every later show call returns without doing
    // anything.
    private var dismissed = false
    private val arrowPath = Path().also {
        it.fillType = Path.FillType.WINDING
    }

    private var cornerRadius: Float

    init {
        // ViewGroups skip onDraw by default; without this the dim layer and arrow would never be
        // painted.
        setWillNotDraw(false)
        cornerRadius = 0f
        visibility = View.GONE
    }

    private fun showSkipLayout(skipText: String) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.new_user_guide_skip_margin_bottom))
        }

        // The skip layout's bounds are only known after layout, so they are read in a one-shot
        // listener that removes itself on first call.
        skipBinding.root.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                skipRect = RectF(rect)
            }
        })

        // An empty string keeps the layout's own text, while a null skipText skips this method
        // altogether.
        if (skipText.isNotEmpty()) {
            skipBinding.skipText.text = skipText
        }
        addView(skipBinding.root, layoutParams)
    }

    fun hide() {
        visibility = View.GONE
        removeAllViews()
    }

    private fun showView() {
        visibility = View.VISIBLE
        invalidate()
    }

    // The arrow is a triangle whose tip touches the highlight edge at targetX, arrowWidth wide and
    // arrowHeight deep. It points into the gap that positionView leaves between the hint and the
    // highlight. Example: top 1200, bottom 1300, screenHeight 2000 gives 2500 > 2000, so the
    // triangle is drawn above the top edge.
    private fun drawArrow(canvas: Canvas, hintDirection: HintDirection, targetX: Float) {
        when (hintDirection) {
            HintDirection.TOP -> {
                arrowPath.moveTo(targetX, hintRect.top)
                // Each path appends to arrowPath, so onDraw must rewind it first or old triangles
                // would pile up.
                arrowPath.rLineTo(arrowWidth / 2f, -arrowHeight.toFloat())
                arrowPath.rLineTo(-arrowWidth.toFloat(), 0f)
                arrowPath.rLineTo(arrowWidth / 2f, arrowHeight.toFloat())
                arrowPath.close()
                canvas.drawPath(arrowPath, arrowPaint)
            }
            HintDirection.BOTTOM -> {
                arrowPath.moveTo(targetX, hintRect.bottom)
                arrowPath.rLineTo(-arrowWidth / 2f, arrowHeight.toFloat())
                arrowPath.rLineTo(arrowWidth.toFloat(), 0f)
                arrowPath.rLineTo(-arrowWidth / 2f, -arrowHeight.toFloat())
                arrowPath.close()
                canvas.drawPath(arrowPath, arrowPaint)
            }
            else -> {
                // Target in the lower half of the screen: point the arrow from above it
                if (hintRect.top + hintRect.bottom > screenHeight)
                    drawArrow(canvas, HintDirection.TOP, targetX)
                else
                    drawArrow(canvas, HintDirection.BOTTOM, targetX)
            }
        }
    }

    private fun updateClipPath() {
        clipPath.rewind()
        clipPath.addRoundRect(hintRect, cornerRadius, cornerRadius, Path.Direction.CCW)
    }

    // The hint's height is needed for TOP, so this is only called from the layout listener. The
    // gap of arrowHeight leaves room for the arrow.
    private fun positionView(view: View, hintDirection: HintDirection) {
        when (hintDirection) {
            HintDirection.TOP -> {
                view.y = hintRect.top - view.height - arrowHeight
            }
            HintDirection.BOTTOM -> {
                view.y = hintRect.bottom + arrowHeight
            }
            else -> {
                // Target in the lower half of the screen: place the hint above it
                if (hintRect.top + hintRect.bottom > screenHeight)
                    positionView(view, HintDirection.TOP)
                else
                    positionView(view, HintDirection.BOTTOM)
            }
        }
    }

    private fun setHintHorizontalPosition(position: HintPosition) {
        hintPosition = position
    }

    // maxWidth keeps the text inside the screen for the chosen alignment. Example with screenWidth
    // 1080, left 100 and a 30 px margin: LEFT allows 950 px. This reads hintRect and hintPosition,
    // so they must be set before this call.
    private fun setHintText(content: String) {
        hintBinding.hintText.text = content
        val margin = 10.intDpToPixels()
        val maxWidth = when(hintPosition) {
            HintPosition.LEFT -> (screenWidth - hintRect.left - margin).toInt()
            HintPosition.CENTER -> {
                screenWidth - margin * 2
            }
            HintPosition.RIGHT -> (hintRect.right - margin).toInt()
        }
        hintBinding.hintText.maxWidth = maxWidth
        // Runs once after the hint is laid out, when v.width and v.height are real, then places
        // the hint horizontally.
        hintBinding.root.addOnLayoutChangeListener(object : OnLayoutChangeListener{
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                positionView(v, hintDirection)
                when (hintPosition) {
                    HintPosition.LEFT -> v.x = hintRect.left
                    HintPosition.CENTER -> {
                        // CENTER centres on the target but clamps to the margins. Example: centre
                        // 1000, width 300, screenWidth 1080, margin 30 gives 1150 > 1050, so x
                        // becomes 750.
                        if ((hintRect.left + hintRect.right) / 2f + v.width / 2 > screenWidth - margin)
                            v.x = (screenWidth - margin - v.width).toFloat()
                        else if ((hintRect.left + hintRect.right) / 2f - v.width / 2 < margin)
                            v.x = margin.toFloat()
                        else
                            v.x = (hintRect.left + hintRect.right) / 2f - v.width / 2
                    }
                    // RIGHT aligns the hint's right edge with the target's right edge.
                    HintPosition.RIGHT -> v.x = (hintRect.right - v.width)
                }
                v.visibility = View.VISIBLE
                v.invalidate()
            }
        })
        addView(hintBinding.root)
    }

    private fun setRadius(r: Float) {
        cornerRadius = r
    }

    private fun setRect(rect: RectF) {
        this.hintRect = rect
    }

    // Unlike hide, this blocks all future show calls.
    fun dismiss() {
        dismissed = true
        visibility = View.GONE
        removeAllViews()
    }

    @JvmOverloads
    fun showAt(rect: Rect, content: String, cornerRadius: Float, skipText: String?, hintPosition: HintPosition) {
        show(RectF(rect), content, cornerRadius, skipText, hintPosition)
    }

    @JvmOverloads
    fun show(rect: RectF, content: String, cornerRadius: Float, skipText: String?, hintPosition: HintPosition) {

        // After dismiss, the guide cannot be shown again on this instance.
        if (dismissed) return

        // Removing the old children first lets the same binding roots be added again, because
        // adding a view that still has a parent throws IllegalStateException.
        hide()

        setRadius(cornerRadius)

        setRect(rect)

        setHintHorizontalPosition(hintPosition)

        updateClipPath()

        setHintText(content)

        // Cleared before the optional skip layout, so a skip area from an earlier show cannot
        // catch taps.
        skipRect = RectF()
        skipText?.let {
            showSkipLayout(it)
        }

        showView()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return when(event?.action) {
            // Consuming DOWN makes the matching UP arrive here; touches never reach the screen
            // beneath.
            MotionEvent.ACTION_DOWN -> {
                true
            }
            MotionEvent.ACTION_UP -> {
                // ANYWHERE fires on every UP, before any more specific OUTSIDE or INSIDE report.
                newUserGuideViewListener?.onClick(NewUserGuideViewListener.ClickType.ANYWHERE)
                val outRect = Rect()
                val result = getGlobalVisibleRect(outRect)
                // skipRect is in screen coordinates; shift it by this view's top to match the event
                var offset = 0
                if (result)
                    offset = outRect.top

                // A tap on the skip area hides the overlay and is reported as OUTSIDE. Only then
                // is the highlight checked, so the skip button wins where the two overlap.
                if (skipRect.left <= event.x && event.x <= skipRect.right &&
                    skipRect.top - offset <= event.y && event.y <= skipRect.bottom - offset) {
                    hide()
                    newUserGuideViewListener?.onClick(NewUserGuideViewListener.ClickType.OUTSIDE)
                    return true
                }
                if (hintRect.left <= event.x && event.x <= hintRect.right &&
                    hintRect.top <= event.y && event.y <= hintRect.bottom) {
                    newUserGuideViewListener?.onClick(NewUserGuideViewListener.ClickType.INSIDE)
                    return true
                }
                super.dispatchTouchEvent(event)
            }
            else -> super.dispatchTouchEvent(event)

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Clipping out the rounded highlight leaves a clear hole there. Only the translucent fill
        // and the arrow, which lies outside the hole, are painted.
        canvas.clipOutPath(clipPath)
        canvas.drawColor(ContextCompat.getColor(context, R.color.color_translucent))
        // The arrow's x follows the alignment. Example with left 100 and right 300: LEFT gives
        // 150, CENTER 200, RIGHT 250.
        val x = when(hintPosition) {
            HintPosition.LEFT -> hintRect.left + (hintRect.right- hintRect.left) / 4
            HintPosition.CENTER -> (hintRect.left + hintRect.right) / 2
            HintPosition.RIGHT -> hintRect.left + (hintRect.right- hintRect.left) * 3 / 4
        }
        arrowPath.rewind()
        drawArrow(canvas, hintDirection, x)
    }

    interface NewUserGuideViewListener {
        enum class ClickType {
            INSIDE, OUTSIDE, ANYWHERE
        }
        fun onClick(clickType: ClickType)
    }

    // DEFAULT lets the arrow and hint choose above or below from where the target sits vertically.
    private enum class HintDirection {
        DEFAULT, TOP, BOTTOM
    }

    enum class HintPosition {
        LEFT, CENTER, RIGHT
    }
}
