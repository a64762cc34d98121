/*
 * Sets the spacing around each row of the genre live list by view type and draws a thin divider
 * under category rows. The vertical spacing comes from gap and lineHeight, which stay 0 until
 * applyResources is called, so it must run before the list lays out. getItemOffsets and onDraw
 * both ask hasStreams, so the category divider and the space above it appear or vanish together.
 */
package com.ixberel.media17.modules.genrelive.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration
import com.ixberel.media17.R
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveModel
import com.ixberel.media17.modules.genrelive.adapter.GenreLiveAdapter
import com.ixberel.media17.utils.CalculationUtil

class GenreLiveItemDecoration(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    inset: Int
) : PullToRefreshItemDecoration(left, top, right, bottom, inset) {

    private var lineHeight = 0
    private var gap = 0

    private val paint = Paint().apply { isAntiAlias = true }

    /**
     * Looks only at positions 0 and 1 and answers from the first category item it finds. It
     * returns false when there is no adapter or neither position is a category row.
     */
    private fun hasStreams(parent: RecyclerView): Boolean {
        val adapter = parent.adapter ?: return false
        // 只看前兩個項目中的第一個分類項目
        repeat(2) { i ->
            if (i < adapter.itemCount && adapter.getItemViewType(i) == R.layout.item_live_genre_category) {
                val streams = (((adapter as GenreLiveAdapter).getItemAt(i) as GenreLiveModel).data as FeedLiveModel).streams
                return streams.isNotEmpty()
            }
        }
        return false
    }

    override fun getItemOffsets(
        outRect: Rect,
        child: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val position = parent.getChildAdapterPosition(child)

        // The first row always gets zero side and top offsets and a bottom gap, whatever its view
        // type.
        if (position == 0) {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = gap
            return
        }

        when (parent.adapter?.getItemViewType(position)) {
            R.layout.item_live_genre_category_empty_view, R.layout.item_live_genre_category_error_view -> {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = g()
            }

            R.layout.item_pull_to_refresh_layout, R.layout.item_live_genre_category -> {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = if (child.isVisible) gap else 0
            }

            R.layout.item_live_genre_header_without_title -> {
                outRect.left = 0
                outRect.right = 0
                // The top gap depends on the first category having streams, which keeps this
                // header in step with the divider drawn in onDraw.
                outRect.top = if (hasStreams(parent)) gap else 0
                outRect.bottom = if (child.isVisible) gap else 0
            }

            R.layout.item_live_genre_category_title -> {
                outRect.left = 0
                outRect.right = 0
                // 有直播時上方留空，扣掉線條的高度
                outRect.top = if (hasStreams(parent)) gap - lineHeight else 0
                // 前面已有標頭或下拉刷新項目時不留上方空間
                if (outRect.top != 0) {
                    // Scans every earlier position, so each call costs time in proportion to the
                    // position. Any earlier header-without-title or pull-to-refresh row cancels
                    // the top space.
                    for (i in 0 until position) {
                        val forViewType = parent.adapter?.getItemViewType(i)
                        if (forViewType == R.layout.item_live_genre_header_without_title ||
                            forViewType == R.layout.item_pull_to_refresh_layout
                        ) {
                            outRect.top = 0
                            break
                        }
                    }
                }
                outRect.bottom = if (child.isVisible) gap else 0
            }

            R.layout.item_genre_stream -> {
                // 依累計的 span 決定左右欄位的間距
                val layoutManager = parent.layoutManager

                val gridLayoutManager = layoutManager as? GridLayoutManager
                if (gridLayoutManager == null) {
                    // With a non-grid layout manager the rect is left untouched, so this row gets
                    // no offsets.
                    return
                }
                outRect.bottom = g()
                outRect.top = h()

                var sizePosition = 0
                // Adds the span sizes of positions 0 through this one. For example, if position 0
                // spans 2 and positions 1 and 2 span 1, position 2 sums to 4 (parity 0) and
                // position 1 sums to 3 (parity 1).
                for (i in 0..position) {
                    sizePosition += gridLayoutManager.spanSizeLookup.getSpanSize(i)
                }

                i(outRect, sizePosition % 2)
            }

            R.layout.item_live_genre_category_banner, R.layout.item_live_genre_top_banner -> {

                outRect.bottom = g()
                outRect.top = gap
                val viewTypeBelow = parent.adapter?.getItemViewType(position + 1)
                // When a stream row follows the banner, the bottom space becomes gap instead of
                // the value from g().
                if (viewTypeBelow == R.layout.item_genre_stream) {
                    outRect.bottom = gap
                }
            }

            else -> super.getItemOffsets(outRect, child, parent, state)
        }
    }

    fun applyResources(context: Context) {
        // Until this runs, lineHeight and gap are 0, so every gap-based offset collapses to 0.
        lineHeight = CalculationUtil.dpToPx(1f, context)
        gap = CalculationUtil.dpToPx(10f, context)
        paint.color = context.getColor(R.color.genre_live_category_divider_line)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        if (!hasStreams(parent)) {
            return
        }

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            when (parent.adapter?.getItemViewType(position)) {
                R.layout.item_live_genre_category -> {
                    // The bar fills the last lineHeight pixels of the bottom gap under the
                    // category row. With a 10dp gap and a 1dp line, it spans from child.bottom +
                    // 9dp to child.bottom + 10dp, across the parent's inner width.
                    val top = child.bottom + gap - lineHeight
                    val left = parent.paddingLeft
                    val bottom = child.bottom + gap
                    val right = parent.width - parent.paddingRight
                    c.drawRect(
                        left.toFloat(),
                        top.toFloat(),
                        right.toFloat(),
                        bottom.toFloat(),
                        paint
                    )
                }
            }
        }
    }
}
