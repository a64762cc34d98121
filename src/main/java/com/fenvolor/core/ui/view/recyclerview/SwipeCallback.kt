/*
 * Adds left-swipe-to-reveal to RecyclerView rows that implement SwipeItem. onChildDraw moves the
 * row itself: it translates the item by the finger's distance from startX, clamped between minus
 * the swipe width and zero. The helper itself always gets a dX of zero. A touch listener on the
 * RecyclerView records the touch x, and on release it either animates the current item open or
 * resets it. Only one item is tracked, and starting a drag on another row closes the previous one.
 */
package com.fenvolor.core.ui.view.recyclerview

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeCallback(private val recyclerView: RecyclerView) : SwipeItemTouchHelper.Callback() {
    private var startX = 0F
    var touchX = 0F
    var swipePending = false
    var currentItem: SwipeItem? = null
    private var swipeRate = 1.0f

    /**
     * Returns false so the RecyclerView and the touch helper still handle the event.
     */
    private val onTouchListener = View.OnTouchListener { _, event ->
        touchX = event?.x ?: 0F
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                swipePending = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentItem?.let {
                    if (it.isOpen()) {
                        it.animateOpen()
                    } else {
                        it.setTranslationX(0F)
                        SwipeItemTouchHelper.Callback.getDefaultUIUtil().clearView(it.getView())
                        currentItem = null
                    }
                }
            }
        }
        false
    }

    init {
        recyclerView.setOnTouchListener(onTouchListener)
    }

    /**
     * 为了限制swipe方向
     */
    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        // Left swipe is the only direction allowed, whatever flags are passed in.
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    /**
     * Halving the thresholds lets a fling count as a swipe at half the default speed.
     */
    override fun getSwipeVelocityThreshold(defaultValue: Float) = defaultValue / 2

    override fun getSwipeEscapeVelocity(defaultValue: Float) = defaultValue / 2

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        "rate $swipeRate"
        return swipeRate
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // no op
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // After release the row is drawn with no offset, and the touch listener decides whether it
        // stays open.
        if (!isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive)
            return
        }

        (viewHolder as? SwipeItem)?.let { item ->
            if (currentItem != viewHolder) {
                // The threshold is the reveal width as a fraction of screen width, e.g. 270 px on
                // a 1080 px screen gives 0.25.
                this.swipeRate = item.getSwipeWidth() / item.getView().resources.displayMetrics.widthPixels
            }

            if (swipePending) {
                swipePending = false
                val current = currentItem
                current?.let { current ->
                    if (current == viewHolder && current.isOpen()) {
                        // Re-grabbing an open row continues from its open offset, e.g. a width of
                        // 200 with the finger at 500 gives startX 700 and a drag of -200.
                        startX = touchX + current.getSwipeWidth()
                    } else {
                        SwipeItemTouchHelper.Callback.getDefaultUIUtil().clearView(current.getView())
                        current.setTranslationX(0F)
                        currentItem = null
                        startX = touchX
                    }
                }
                if (current == null) {
                    startX = touchX
                }
            }

            val curDrag = touchX - startX
            // Clamps the offset, e.g. a drag of -350 with a width of 200 gives -200, and any
            // rightward drag gives 0.
            item.setTranslationX(maxOf(curDrag, -item.getSwipeWidth()).coerceAtMost(0F))
            currentItem = item
        }

        // Passes a dX of zero so only setTranslationX moves the row.
        super.onChildDraw(canvas, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive)
    }
}
