/*
 * Lets a ViewPager2 sit inside another scrollable parent by deciding, for each gesture, whether
 * that parent may intercept touches. onFinishInflate finds the pager. onInterceptTouchEvent
 * records the down point and, on each move, hands off to the helper for the pager's orientation.
 * That helper weighs travel along and across the pager's axis against the current page. The host
 * never claims events itself; it only toggles the parent's permission.
 */
package com.ixberel.media17.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class NestedViewPage2Host : FrameLayout {
  private var touchDownX = 0
  private var touchDownY = 0
  private var interceptEnabled = true
  private var viewPager: ViewPager2? = null

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  )

  override fun onFinishInflate() {
    super.onFinishInflate()
    var child: View
    // Only direct children are searched and the first ViewPager2 found is used; if there is none,
    // inflation fails with the exception below.
    for (index in 0 until childCount) {
      child = getChildAt(index)
      if (child is ViewPager2) {
        viewPager = child
        break
      }
    }

    if (viewPager == null) {
      throw IllegalStateException("The root child of NestedViewPage2Host must contains a ViewPager2")
    }
  }


  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    val viewPager2 = viewPager!!
    val adapter = viewPager?.adapter
    // With input disabled or at most one page there is nothing to swipe, so the parent keeps its
    // normal interception.
    if (!viewPager2.isUserInputEnabled || (null != adapter && adapter.itemCount <= 1)) {
      return super.onInterceptTouchEvent(ev)
    }
    val action = ev.action
    when (action) {
      MotionEvent.ACTION_DOWN -> {
        touchDownX = ev.x.toInt()
        touchDownY = ev.y.toInt()
        if (interceptEnabled) {
          parent.requestDisallowInterceptTouchEvent(false)
        } else {
          parent.requestDisallowInterceptTouchEvent(true)
        }
      }
      // Releasing or cancelling the gesture returns interception to the parent.
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(
        false
      )
      MotionEvent.ACTION_MOVE -> {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        val dx = abs(x - touchDownX)
        val dy = abs(y - touchDownY)
        if (viewPager2.orientation == ViewPager2.ORIENTATION_VERTICAL) {
          dispatchVerticalMove(y, dx, dy)
        } else if (viewPager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
          dispatchHorizontalMove(x, dx, dy)
        }
      }
    }
    return super.onInterceptTouchEvent(ev)
  }

  private fun dispatchHorizontalMove(x: Int, dx: Int, dy: Int) {
    if (null == viewPager?.adapter) return
    // When the drag runs mostly along the axis, the parent is blocked, except at the first page
    // dragged right or the last page dragged left, where the parent may take over. Example: on
    // page 0, a move of 30px right and 5px down lets the parent intercept. Equal dx and dy changes
    // nothing.
    if (dx > dy) {
      //横向滑动
      val currentItem = viewPager?.currentItem
      val count = viewPager?.adapter!!.itemCount
      if (currentItem == 0 && x - touchDownX > 0) {
        parent.requestDisallowInterceptTouchEvent(false)
      } else if (currentItem == count - 1 && x - touchDownX < 0) {
        parent.requestDisallowInterceptTouchEvent(false)
      } else {
        parent.requestDisallowInterceptTouchEvent(true)
      }
    } else if (dy > dx) {
      parent.requestDisallowInterceptTouchEvent(false)
    }
  }

  private fun dispatchVerticalMove(y: Int, dx: Int, dy: Int) {
    if (null == viewPager?.adapter) return
    val currentItem = viewPager?.currentItem
    val count = viewPager?.adapter!!.itemCount
    // The same rule applies vertically: the first page dragged down or the last page dragged up
    // releases the parent.
    if (dy > dx) {
      if (currentItem == 0 && y - touchDownY > 0) {
        parent.requestDisallowInterceptTouchEvent(false)
      } else if (currentItem == count - 1 && y - touchDownY < 0) {
        parent.requestDisallowInterceptTouchEvent(false)
      } else {
        parent.requestDisallowInterceptTouchEvent(true)
      }
    } else if (dx > dy) {
      parent.requestDisallowInterceptTouchEvent(false)
    }
  }
}
