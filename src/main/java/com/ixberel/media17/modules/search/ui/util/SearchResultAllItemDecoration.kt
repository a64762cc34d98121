/*
 * Spaces and divides the items of a search result list by view type. getItemOffsets reserves top,
 * bottom or side space for three view types. onDraw paints a full-width bar into the bottom space
 * reserved for one of those types. setupDivider fills in the divider height and color that both
 * paths read, so it must run before layout and drawing; until then the height is 0, no room is
 * reserved and the drawn bar has no height.
 */
package com.ixberel.media17.modules.search.ui.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.utils.CalculationUtil

class SearchResultAllItemDecoration(private val scale: Float) : RecyclerView.ItemDecoration() {

    private var dividerHeight = 0
    private var dividerPaint = Paint()
    private val bounds = Rect()

    /**
     * Multiplies by scale and truncates toward zero: 24 at scale 1.5 gives 36, and 5 at scale 1.5
     * gives 7.
     */
    private fun scaleDp(dp: Int): Int = (dp * scale).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 取得 ViewHolder
        val holder = parent.getChildViewHolder(view)
        val position = parent.getChildAdapterPosition(view)
        // The type comes from the adapter that bound this holder; when it is null or matches none
        // of the cases below, outRect is left untouched.
        val viewType = holder.bindingAdapter?.getItemViewType(position)
        when (viewType) {
            // Top spacing, smaller for the first item
            2131493971 -> {
                // Adapter position 0 gets 8 scaled units of top space instead of 24; both branches
                // add 4 below.
                if (position == 0) {
                    outRect.set(0, scaleDp(8), 0, scaleDp(4))
                } else {
                    outRect.set(0, scaleDp(24), 0, scaleDp(4))
                }
            }
            // Room for the divider below the item
            2131493970 -> {
                outRect.set(0, 0, 0, dividerHeight)
            }
            // Two-column spacing
            2131493899 -> {
                // Alternates counting from position 1: positions 1, 3, … get 1dp on the right and
                // 2, 4, … get 1dp on the left, so side-by-side neighbours end up 2dp apart;
                // position 0 gives -1 here and takes the left-gap branch.
                if ((position - 1) % 2 == 0) {
                    outRect.set(0, 0, 1.intDpToPixels(), 2.intDpToPixels())
                } else {
                    outRect.set(1.intDpToPixels(), 0, 0, 2.intDpToPixels())
                }
            }
        }
    }

    /**
     * Converts 1dp to pixels for the height shared by getItemOffsets and drawDivider, and sets the
     * paint color from a resource.
     */
    fun setupDivider(context: Context) {
        dividerHeight = CalculationUtil.dpToPx(1f, context)
        dividerPaint.color = context.getColor(2131100828)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildAdapterPosition(child)
            // Unlike getItemOffsets, this reads the type from the RecyclerView's own adapter.
            val viewType = parent.adapter?.getItemViewType(holder)
            when (viewType) {
                2131493970 -> {
                    drawDivider(canvas, parent, child)
                }
            }
        }
    }

    private fun drawDivider(canvas: Canvas, parent: RecyclerView, child: View) {
        canvas.save()

        val left = 0f
        val right = parent.width.toFloat()
        parent.getDecoratedBoundsWithMargins(child, bounds)
        // The bottom follows the child's decorated bounds plus its rounded vertical translation,
        // so the bar moves with translated items; the top sits dividerHeight above it, inside the
        // bottom offset reserved in getItemOffsets.
        val bottom = bounds.bottom + Math.round(child.translationY).toFloat()
        val top = bottom - dividerHeight

        canvas.drawRect(left, top, right, bottom, dividerPaint)
        canvas.restore()
    }
}
