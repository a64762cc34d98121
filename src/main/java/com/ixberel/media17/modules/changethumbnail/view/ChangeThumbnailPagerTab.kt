/*
 * A View that draws a sideways-scrolling strip of page titles above a small red dot, kept in step
 * with a ViewPager2. setViewPager stores the titles and registers a callback that records the
 * pager's scroll state, left page index and offset, then invalidates. onDraw uses those values to
 * place the titles one third of the width apart, with the current title at the center, and to size
 * the dot. Taps on the left or right third move the pager one page. A drag, or a pager that is not
 * idle, cancels the tap. Detaching unregisters the callback and drops the pager.
 */
package com.ixberel.media17.modules.changethumbnail.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ChangeThumbnailPagerTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    /**
     * Null until setViewPager. While null, onDraw draws nothing and taps never change pages.
     */
    private var viewPager: ViewPager2? = null
    /**
     * Per ViewPager2, the index of the leftmost visible page, with positionOffset its fraction in
     * [0,1) toward the next page.
     */
    private var currentPosition:Int = 0
    private var positionOffset:kotlin.Float = 0f
    /**
     * Holds a ViewPager2 SCROLL_STATE value. Any value other than idle makes onTouchEvent ignore
     * every event.
     */
    private var scrollState:Int = 0
    /**
     * Set once a move passes the touch slop after a down event, and cleared only by the next down
     * event.
     */
    private var dragging:Boolean = false
    private var downX:kotlin.Float = 0f
    private var downY:kotlin.Float = 0f
    private val touchSlop:kotlin.Int = ViewConfiguration.get(context).getScaledTouchSlop()
    private val mPageChangeListener:ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        public override fun onPageScrollStateChanged(state:Int) {
            scrollState = state
        }

        public override fun onPageScrolled(position:Int, positionOffset:kotlin.Float, positionOffsetPixels:Int) {
            currentPosition = position
            this@ChangeThumbnailPagerTab.positionOffset = positionOffset
            invalidate()
        }
    }

    /**
     * Interpolates each ARGB channel linearly: fraction 0 gives from and 1 gives to. For example,
     * red 0x33 to 0xa3 at 0.5 gives 51 + 112 * 0.5 = 107.
     */
    private fun blendColor(fraction:kotlin.Float, from:kotlin.Int, to:kotlin.Int):kotlin.Int {
        val r:kotlin.Int = android.graphics.Color.red(from)
        val b:kotlin.Int = android.graphics.Color.blue(from)
        val g:kotlin.Int = android.graphics.Color.green(from)
        val a:kotlin.Int = android.graphics.Color.alpha(from)
        val toR:kotlin.Int = android.graphics.Color.red(to)
        val toB:kotlin.Int = android.graphics.Color.blue(to)
        val toG:kotlin.Int = android.graphics.Color.green(to)
        val toA:kotlin.Int = android.graphics.Color.alpha(to)
        return android.graphics.Color.argb(
            (a + fraction * (toA - a)).toInt(),
            (r + (toR - r) * fraction).toInt(),
            (g + (toG - g) * fraction).toInt(),
            (b + (toB - b) * fraction).toInt()
        )
    }

    /**
     * Draws the given titles for the pager's pages and follows its scrolling.
     */
    fun setViewPager(viewPager: ViewPager2, titles: List<String>) {
        // Unhooks any earlier pager so it no longer drives this view, which makes repeated calls
        // replace the pager.
        this.viewPager?.unregisterOnPageChangeCallback(mPageChangeListener)
        this.viewPager = viewPager
        this.titles = titles
        viewPager.registerOnPageChangeCallback(mPageChangeListener)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (viewPager != null) {
            viewPager!!.unregisterOnPageChangeCallback(mPageChangeListener)
        }
        viewPager = null
    }

    /**
     * Stays empty until setViewPager, so nothing is drawn. Its size also bounds the forward tap.
     */
    private var titles:List<String> = emptyList()
    /**
     * These paints and sizes are assigned in the init block at the end of the class.
     */
    private val textSize:kotlin.Float
    private val textPaint:Paint

    private val circleRadius:kotlin.Float
    private val gap:kotlin.Float
    private val indicatorPaint:Paint

    /**
     * Layout example with width 900: perScreen is 300. At position 2 with offset 0.5, offset is
     * 450 - 150 = 300, so title 2 is drawn at x 300, title 1 at 0, title 3 at 600 and title 4 at
     * 900.
     */
    public override fun onDraw(canvas:Canvas?) {
        super.onDraw(canvas)
        if(canvas == null) {
            return
        }
        if(width == 0 || height == 0) {
            return
        }
        if(titles.isEmpty()) {
            return
        }
        if(viewPager == null) {
            return
        }
        val maxOnScreen:kotlin.Int = 3
        val perScreen:kotlin.Int = width / maxOnScreen
        // Covers the previous page through two pages ahead. Indices outside titles are skipped
        // below, so the first and last pages have neighbours on one side only.
        val visibleRange:IntRange = ((currentPosition - 1)..(currentPosition + maxOnScreen - 1))
        val offset:kotlin.Float = (width / 2) - (positionOffset * perScreen)
        var i:kotlin.Int = visibleRange.start
        var itemOffset:kotlin.Float
        var alpha:Int
        val diff:Int = visibleRange.endInclusive
        // Centers the text in the height left above the dot and gap. Subtracting the mean of the
        // font's top and bottom turns that center into a baseline.
        val centerY:Float = ((height.toFloat() - circleRadius * 2 - gap).toFloat()/ 2) - ((textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2).toFloat()
        while (i <= diff) {
            if(i >= 0 && i < titles.size) {
                itemOffset = offset + (i - currentPosition) * perScreen
                // Titles fade out towards the edges and blend from dark to light grey away from the center
                if(itemOffset < (width / 6)) {
                    // Alpha is 255 at width/6 and falls by one full step per perScreen. With width
                    // 900, a title at x 0 gets (1 - 150/300) * 255 = 127.
                    alpha = ((1 - ((width / 6) - itemOffset) / perScreen) * 255).toInt()
                    // Light grey 0xa3a3a3 with the computed alpha in the top byte.
                    textPaint.setColor(0xa3a3a3 or (alpha shl 24))
                } else if(itemOffset > width * 5 / 6) {
                    alpha = ((1 - (itemOffset - width * 5 / 6) / perScreen) * 255).toInt()
                    textPaint.setColor(0xa3a3a3 or (alpha shl 24))
                } else {
                    // The fraction is the distance from the center in units of perScreen. With
                    // width 900, a title at x 300 gives 150/300 = 0.5, halfway from dark to light
                    // grey.
                    val fraction:kotlin.Float = abs(itemOffset - width / 2).toFloat() / perScreen
                    textPaint.setColor(blendColor(fraction, 0xff333333.toInt(), 0xffa3a3a3.toInt()))
                }
                // The paint is center-aligned, so itemOffset is the horizontal center of the
                // title.
                canvas.drawText(titles[i], itemOffset, centerY, textPaint)
            }
            i++
        }
        // The fraction is 1 when a page is settled (offset 0) and 0 at offset 0.5. The dot shrinks
        // away mid-swipe and grows back, for example to half size at offset 0.25.
        val indicatorFraction:Float = abs(positionOffset - 0.5f) / 0.5f
        // The dot is centered across the view, with its bottom edge resting on the view's bottom.
        canvas.drawCircle((width / 2).toFloat(), height.toFloat() - circleRadius, circleRadius * indicatorFraction, indicatorPaint)
    }

    public override fun onTouchEvent(event:MotionEvent?):Boolean {
        // A started drag blocks everything but a new down event; a scrolling pager blocks all events
        if((event?.getAction() != MotionEvent.ACTION_DOWN && dragging) || scrollState != ViewPager2.SCROLL_STATE_IDLE) {
            return false
        }
        // A null event is consumed without any action.
        if(event == null) {
            return true
        }
        when(event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.getX()
                downY = event.getY()
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Movement past the slop on either axis marks a drag. The check at the top then
                // rejects the following UP, so a drag never turns a page.
                if(abs(event.getX() - downX) > touchSlop || abs(event.getY() - downY) > touchSlop) {
                    dragging = true
                }
            }

            MotionEvent.ACTION_UP -> {
                // Left third goes back one page and stops at page 0. The middle third does
                // nothing.
                if(event.getX() < (width / 3)) {
                    if(viewPager != null && viewPager!!.getCurrentItem() - 1 >= 0) {
                        viewPager!!.setCurrentItem(viewPager!!.getCurrentItem() - 1)
                    }
                } else if(event.getX() > width * 2 / 3) {
                    // Forward taps are bounded by the number of titles, not by the pager's item
                    // count.
                    if(viewPager != null && viewPager!!.getCurrentItem() + 1 < titles.size) {
                        viewPager!!.setCurrentItem(viewPager!!.getCurrentItem() + 1)
                    }
                }
            }

        }
        return true
    }

    /**
     * Sizes scale with screen density: 14dp text and a 2dp dot radius, with the gap above the dot
     * equal to the radius.
     */
    init {
        val density:Float = context.getResources().getDisplayMetrics().density
        textSize = 14f * density
        textPaint = Paint().apply({
            style = Paint.Style.FILL
            // The qualified this is needed because inside apply a plain textSize would name the
            // Paint's own property.
            textSize = this@ChangeThumbnailPagerTab.textSize
            textAlign = Paint.Align.CENTER
        })
        circleRadius = 2f * density
        gap = circleRadius
        indicatorPaint = Paint().apply({
            style = Paint.Style.FILL
            color = Color.RED
            isAntiAlias = true
        })
    }

    companion object
}
