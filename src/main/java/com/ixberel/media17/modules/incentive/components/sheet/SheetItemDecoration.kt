/*
 * Decorates a RecyclerView laid out by a GridLayoutManager as a sheet. It draws a background fill
 * for each item, colored strips in the spacing between cells, an outer border around the block of
 * visible children and rounded outer corners. getItemOffsets reserves the border width on outer
 * sides and half the spacing on inner sides; every pass maps a child to 1-based grid coordinates
 * with computeGridPosition and to outer-edge flags with buildEdgeRect. Each draw pass clears the
 * shared gap maps and edge flags, collects merged gap strips and selection bounds from the visible
 * children, then draws gaps, borders and corners. onDraw does that inside a saved layer unless the
 * parent uses a software layer type, in which case onDrawOver does it; backgrounds are drawn only
 * in onDraw.
 */
package com.ixberel.media17.modules.incentive.components.sheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Spacing, border width and radius are in dp; a null color turns off the element it paints, and a
 * zero size leaves it out too.
 */
class SheetItemDecoration(
    private val context: Context,
    private val verticalSpacing: Float,
    private val verticalColor: Int?,
    private val horizontalSpacing: Float,
    private val horizontalColor: Int?,
    private val borderWidth: Float,
    private val borderColor: Int?,
    private val cornerRadius: Float,
    private val firstItemColor: Int?,
    private val colorList: List<Int>?
) : RecyclerView.ItemDecoration() {

    /**
     * Sizes become whole pixels once, at construction, using the density in effect then: 1.5dp at
     * density 2 gives 3px.
     */
    private val verticalSpacingPx = context.dpToPx(verticalSpacing)
    private val horizontalSpacingPx = context.dpToPx(horizontalSpacing)

    private val borderWidthPx = context.dpToPx(borderWidth)
    private val cornerRadiusPx = context.dpToPx(cornerRadius)

    /**
     * Its color is reassigned for each item in drawItemBackground before every fill.
     */
    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = false
    }
    private val verticalGapPaint = Paint().apply {
        color = verticalColor ?: Color.TRANSPARENT
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val horizontalGapPaint = Paint().apply {
        color = horizontalColor ?: Color.TRANSPARENT
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val borderPaint = Paint().apply {
        color = borderColor ?: Color.TRANSPARENT
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    /**
     * CLEAR erases the pixels under the path; drawCorner uses it to cut the corner wedge out of
     * the backgrounds already drawn, and the erase is confined to the layer saved in onDraw.
     */
    private val clearPaint = Paint().apply {
        color = Color.TRANSPARENT
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }
    /**
     * Strokes are centred on their path, which is why drawCorner insets the arc by half this
     * width.
     */
    private val cornerStrokePaint = Paint().apply {
        color = borderColor ?: Color.TRANSPARENT
        strokeWidth = borderWidthPx.toFloat()
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    /**
     * selectionBounds spans from the top-left visible child to the bottom-right one in pixels;
     * selectionEdges holds 1 on each side where that box lies on the grid's outer edge.
     * updateSelectionBounds fills both, and the border and corner drawing read them.
     */
    private val selectionBounds = RectF()
    private val selectionEdges = Rect()
    /**
     * Keyed by the line index the strip follows, so neighbours on either side of one gap share and
     * grow a single rectangle.
     */
    private val rowGaps = mutableMapOf<Int, RectF>()
    private val columnGaps = mutableMapOf<Int, RectF>()
    private val cornerPath = Path()

    /**
     * Positions are the four-element lists from computeGridPosition, in the order column, row,
     * lastColumn, lastRow, all 1-based.
     */
    private fun getColumn(position: List<Int>): Int {
        val (column, _, _, _) = position
        return column
    }

    private fun getRow(position: List<Int>): Int {
        val (_, row, _, _) = position
        return row
    }

    private fun getLastColumn(position: List<Int>): Int {
        val (_, _, lastColumn, _) = position
        return lastColumn
    }

    private fun getLastRow(position: List<Int>): Int {
        val (_, _, _, lastRow) = position
        return lastRow
    }

    /**
     * Starts at the outer corner of the border, offset diagonally by the border width, draws a
     * straight run of one radius along one side, then a 90° arc in a square two radii wide.
     * Filling that path with the clear paint erases the wedge between the square corner and the
     * arc. For order 0: from (left-bw, top-bw) down r, then the arc from 180° to 270° ends at
     * (cx+r, cy), and the fill closes back to the start.
     */
    private fun drawCorner(centerX: Float, centerY: Float, order: Int, c: Canvas) {
        cornerPath.reset()
        val cx = centerX + cornerOffsets[order].first * borderWidthPx
        val cy = centerY + cornerOffsets[order].second * borderWidthPx
        cornerPath.moveTo(cx, cy)
        // 最後一筆直線點
        cornerPath.rLineTo(
            cornerDirections[order].first * cornerRadiusPx.toFloat(),
            cornerDirections[order].second * cornerRadiusPx.toFloat()
        )
        // 圓角矩形
        val rect = RectF(
            cx + cornerInsets[order].left * cornerRadiusPx.toFloat(),
            cy + cornerInsets[order].top * cornerRadiusPx.toFloat(),
            cx + cornerInsets[order].right * cornerRadiusPx.toFloat(),
            cy + cornerInsets[order].bottom * cornerRadiusPx.toFloat()
        )
        cornerPath.arcTo(rect, cornerStartAngles[order], 90f, false)

        // 切除圓角
        c.drawPath(cornerPath, clearPaint)
        // After the cut, the arc is stroked only when a border color exists.
        if (borderColor == null || cornerRadiusPx <= 0) return
        // 繪制圓角
        cornerPath.reset()
        // Insetting by half the border width lines the stroke's outer edge up with the arc just
        // cut.
        rect.inset(borderWidthPx / 2f, borderWidthPx / 2f)
        // forceMoveTo true starts the contour at the arc's first point, since the reset path has
        // no current point to join from.
        cornerPath.arcTo(rect, cornerStartAngles[order], 90f, true)
        c.drawPath(cornerPath, cornerStrokePaint)
    }

    /**
     * A corner is drawn only where both of its adjoining sides lie on the grid's outer edge; the
     * order argument picks the matching entry in each companion table.
     */
    private fun drawSelectionCorners(canvas: Canvas) {
        if (cornerRadiusPx <= 0) return
        if (selectionEdges.left == 1 && selectionEdges.top == 1) {
            drawCorner(selectionBounds.left, selectionBounds.top, 0, canvas)
        }
        if (selectionEdges.right == 1 && selectionEdges.top == 1) {
            drawCorner(selectionBounds.right, selectionBounds.top, 1, canvas)
        }
        if (selectionEdges.left == 1 && selectionEdges.bottom == 1) {
            drawCorner(selectionBounds.left, selectionBounds.bottom, 2, canvas)
        }
        if (selectionEdges.right == 1 && selectionEdges.bottom == 1) {
            drawCorner(selectionBounds.right, selectionBounds.bottom, 3, canvas)
        }
    }

    private fun drawSelectionBorders(canvas: Canvas) {
        // Each strip sits just outside selectionBounds; the left and top strips reach one border
        // width past the far ends, so the square corners are covered before drawCorner rounds
        // them.
        if (borderWidthPx <= 0 || borderColor == null) return
        // 繪制左邊框
        if (selectionEdges.left == 1) {
            canvas.drawRect(
                selectionBounds.left - borderWidthPx,
                selectionBounds.top - borderWidthPx,
                selectionBounds.left,
                selectionBounds.bottom + borderWidthPx,
                borderPaint
            )
        }

        // 繪制上邊框
        if (selectionEdges.top == 1) {
            canvas.drawRect(
                selectionBounds.left - borderWidthPx,
                selectionBounds.top - borderWidthPx,
                selectionBounds.right + borderWidthPx,
                selectionBounds.top,
                borderPaint
            )
        }

        // 繪制右邊框
        if (selectionEdges.right == 1) {
            canvas.drawRect(
                selectionBounds.right + borderWidthPx,
                selectionBounds.top - borderWidthPx,
                selectionBounds.right,
                selectionBounds.bottom + borderWidthPx,
                borderPaint
            )
        }

        // 繪制下邊框
        if (selectionEdges.bottom == 1) {
            canvas.drawRect(
                selectionBounds.left - borderWidthPx,
                selectionBounds.bottom,
                selectionBounds.right + borderWidthPx,
                selectionBounds.bottom + borderWidthPx,
                borderPaint
            )
        }
    }

    private fun drawItemBackground(
        childAdapterPosition: Int,
        spanCount: Int,
        canvas: Canvas,
        bound: RectF
    ) {
        // Backgrounds fill the child's own bounds, not the offset area around it.
        backgroundPaint.color = getItemColor(childAdapterPosition, spanCount)
        canvas.drawRect(bound, backgroundPaint)
    }

    private fun drawRowGaps(canvas: Canvas) {
        // The same checks stopped collectRowGaps from filling the map, so this only skips an empty
        // loop.
        if (verticalSpacingPx <= 0 || verticalColor == null) return
        for ((_, v) in rowGaps) {
            canvas.drawRect(v.left, v.top, v.right, v.bottom, verticalGapPaint)
        }
    }

    private fun drawColumnGaps(canvas: Canvas) {
        if (horizontalSpacingPx <= 0 || horizontalColor == null) return
        for ((_, v) in columnGaps) {
            canvas.drawRect(v.left, v.top, v.right, v.bottom, horizontalGapPaint)
        }
    }

    /**
     * Outer sides get the full border width and inner sides half the spacing, so two neighbours
     * together leave one spacing between them.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        val orientation = layoutManager.orientation
        // With no adapter there is no item count, and the offsets stay as super set them.
        val itemCount = parent.adapter?.itemCount ?: return//todo:需要在 setAdapter 後再呼叫 addItemDecoration(this)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val gridPosition =
            computeGridPosition(
                itemCount,
                childAdapterPosition,
                spanCount,
                orientation,
                parent.layoutDirection
            )
        val borderRect =
            buildEdgeRect(
                getColumn(gridPosition),
                getRow(gridPosition),
                getLastColumn(gridPosition),
                getLastRow(gridPosition)
            )
        // Half the spacing uses integer division: 5px gives 2 on each side, so neighbours end up
        // 4px apart.
        outRect.left =
            if (borderRect.left == 1) borderWidthPx.toInt() else horizontalSpacingPx.div(2)
        outRect.top =
            if (borderRect.top == 1) borderWidthPx.toInt() else verticalSpacingPx.div(2)
        outRect.right =
            if (borderRect.right == 1) borderWidthPx.toInt() else horizontalSpacingPx.div(2)
        outRect.bottom =
            if (borderRect.bottom == 1) borderWidthPx.toInt() else verticalSpacingPx.div(2)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // With no color of any kind there is nothing to paint, so layout offsets remain the only
        // effect.
        if (firstItemColor == null &&
            colorList == null &&
            borderColor == null &&
            horizontalColor == null &&
            verticalColor == null
        ) {
            return
        }
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        val orientation = layoutManager.orientation
        val itemCount = parent.adapter?.itemCount ?: return
        val childCount = parent.childCount
        // Cleared each frame so rectangles and edge flags from an earlier layout don't carry over.
        selectionEdges.set(0, 0, 0, 0)
        columnGaps.clear()
        rowGaps.clear()
        // Drawing into an offscreen layer keeps the CLEAR corner cuts to the backgrounds drawn
        // here; restoreToCount composites the layer onto the canvas.
        val saveCount =
            c.saveLayer(
                0f,
                0f,
                parent.width.toFloat(),
                parent.height.toFloat(),
                null
            )
        //////// background
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            val childBound =
                RectF(
                    child.left.toFloat(),
                    child.top.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat()
                )
            val itemPosition =
                computeGridPosition(
                    itemCount,
                    childAdapterPosition,
                    spanCount,
                    orientation,
                    parent.layoutDirection
                )
            // middleRect comes from the adapter position and item count, so its flags mark the
            // true outer edges of the whole grid.
            val middleRect =
                buildEdgeRect(
                    getColumn(itemPosition),
                    getRow(itemPosition),
                    getLastColumn(itemPosition),
                    getLastRow(itemPosition)
                )
            // caclPos comes from the index among visible children, so gap keys and the selection
            // corners refer to the visible block.
            val caclPos =
                computeGridPosition(
                    childCount,
                    i,
                    spanCount,
                    orientation,
                    parent.layoutDirection
                )
            drawItemBackground(childAdapterPosition, spanCount, c, childBound)
            // With a software layer type only backgrounds are drawn here; gaps, borders and
            // corners are left to onDrawOver.
            if (parent.layerType == View.LAYER_TYPE_SOFTWARE) continue
            collectColumnGaps(caclPos, middleRect, childBound)
            collectRowGaps(middleRect, caclPos, childBound)
            updateSelectionBounds(caclPos, middleRect, childBound)
        }
        if (parent.layerType != View.LAYER_TYPE_SOFTWARE) {
            drawColumnGaps(c)
            drawRowGaps(c)
            drawSelectionBorders(c)
            drawSelectionCorners(c)
        }
        // 恢復图层
        c.restoreToCount(saveCount)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Backgrounds are not drawn in this pass, so the two background colors alone give it
        // nothing to do.
        if (borderColor == null && horizontalColor == null && verticalColor == null) return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        val orientation = layoutManager.orientation
        val itemCount = parent.adapter?.itemCount ?: return
        val childCount = parent.childCount
        selectionEdges.set(0, 0, 0, 0)
        columnGaps.clear()
        rowGaps.clear()
        //////// gaps
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            val childBound =
                RectF(
                    child.left.toFloat(),
                    child.top.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat()
                )
            val itemPosition =
                computeGridPosition(
                    itemCount,
                    childAdapterPosition,
                    spanCount,
                    orientation,
                    parent.layoutDirection
                )
            val middleRect =
                buildEdgeRect(
                    getColumn(itemPosition),
                    getRow(itemPosition),
                    getLastColumn(itemPosition),
                    getLastRow(itemPosition)
                )
            val caclPos =
                computeGridPosition(
                    childCount,
                    i,
                    spanCount,
                    orientation,
                    parent.layoutDirection
                )
            // This pass is the complement of onDraw: it collects and draws only when the parent's
            // layer type is software.
            if (parent.layerType != View.LAYER_TYPE_SOFTWARE) continue
            collectColumnGaps(caclPos, middleRect, childBound)
            collectRowGaps(middleRect, caclPos, childBound)
            updateSelectionBounds(caclPos, middleRect, childBound)
        }
        if (parent.layerType != View.LAYER_TYPE_SOFTWARE) return
        drawColumnGaps(c)
        drawRowGaps(c)
        drawSelectionBorders(c)
        drawSelectionCorners(c)
    }

    /**
     * @description:收集內部元素間隙
     */
    private fun collectColumnGaps(
        position: List<Int>,
        borderRect: Rect,
        bounds: RectF
    ) {
        if (horizontalSpacingPx <= 0 || horizontalColor == null) return
        // A child not on the left edge grows the strip to its left, keyed row minus 1, and one not
        // on the right edge grows the strip to its right, keyed row. The gap between rows k and
        // k+1 therefore stays a single entry that min and max stretch to cover every visible child
        // beside it. Example at span 3: a child at row 2 adds to keys 1 and 2.
        if (borderRect.left != 1) {
            val columnIndex = getRow(position).minus(1)
            if (columnGaps.containsKey(columnIndex)) {
                columnGaps[columnIndex]?.apply {
                    top = minOf(bounds.top, top)
                    bottom = maxOf(bounds.bottom, bottom)
                    left = minOf(bounds.left - horizontalSpacingPx, left)
                    right = maxOf(bounds.left, right)
                }
            } else {
                columnGaps[columnIndex] =
                    RectF(
                        bounds.left - horizontalSpacingPx,
                        bounds.top,
                        bounds.left,
                        bounds.bottom
                    )
            }
        }
        if (borderRect.right != 1) {
            val columnIndex = getRow(position)
            if (columnGaps.containsKey(columnIndex)) {
                columnGaps[columnIndex]?.apply {
                    top = minOf(bounds.top, top)
                    bottom = maxOf(bounds.bottom, bottom)
                    left = minOf(bounds.right, left)
                    right = maxOf(bounds.right + horizontalSpacingPx, right)
                }
            } else {
                columnGaps[columnIndex] =
                    RectF(
                        bounds.right,
                        bounds.top,
                        bounds.right + horizontalSpacingPx,
                        bounds.bottom
                    )
            }
        }
    }

    /**
     * @description:收集內部元素間隙
     */
    private fun collectRowGaps(
        borderRect: Rect,
        position: List<Int>,
        bounds: RectF
    ) {
        if (verticalSpacingPx <= 0 || verticalColor == null) return
        // The same scheme for horizontal strips, keyed by column: a child not on the top edge
        // grows key column minus 1, and one not on the bottom edge grows key column.
        if (borderRect.top != 1) {
            val columnIndex = getColumn(position).minus(1)
            if (rowGaps.containsKey(columnIndex)) {
                rowGaps[columnIndex]?.apply {
                    top = minOf(bounds.top - verticalSpacingPx, top)
                    bottom = maxOf(bounds.top, bottom)
                    right = maxOf(bounds.right, right)
                    left = minOf(bounds.left, left)
                }
            } else {
                rowGaps[columnIndex] =
                    RectF(
                        bounds.left,
                        bounds.top - verticalSpacingPx,
                        bounds.right,
                        bounds.top
                    )
            }
        }
        if (borderRect.bottom != 1) {
            val columnIndex = getColumn(position)
            if (rowGaps.containsKey(columnIndex)) {
                rowGaps[columnIndex]?.apply {
                    top = minOf(bounds.bottom, top)
                    bottom = maxOf(bounds.bottom + verticalSpacingPx, bottom)
                    right = maxOf(bounds.right, right)
                    left = minOf(bounds.left, left)
                }
            } else {
                rowGaps[columnIndex] =
                    RectF(
                        bounds.left,
                        bounds.bottom,
                        bounds.right,
                        bounds.bottom + verticalSpacingPx
                    )
            }
        }
    }

    /**
     * @description:收集選中的框線邊界
     */
    private fun updateSelectionBounds(
        position: List<Int>,
        borderRect: Rect,
        bounds: RectF
    ) {
        // Borders and corners both read these bounds, so collecting goes ahead when either a
        // border color or a radius is present.
        if (borderColor == null && cornerRadiusPx <= 0) return
        // Under RTL, computeGridPosition mirrors row, so row 1 is the leftmost child on screen and
        // its left side becomes the box's left.
        if (getColumn(position) == 1 && getRow(position) == 1) {
            selectionBounds.left = bounds.left
            selectionBounds.top = bounds.top
            selectionEdges.left = borderRect.left
            selectionEdges.top = borderRect.top
        }
        // The child whose column and row equal lastColumn and lastRow supplies the bottom-right of
        // the box.
        if (getColumn(position) == getLastColumn(position) && getRow(
                position
            ) == getLastRow(
                position
            )
        ) {
            selectionBounds.right = bounds.right
            selectionBounds.bottom = bounds.bottom
            selectionEdges.right = borderRect.right
            selectionEdges.bottom = borderRect.bottom
        }
    }

    /**
     * Converts [dp] to pixels, rounded to the nearest integer.
     */
    private fun Context.dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density).roundToInt()
    }

    private fun getItemColor(position: Int, spanCount: Int): Int {
        return try {
            val row = position.div(spanCount)
            if (row == 0 && firstItemColor != null) {
                return firstItemColor
            }
            // 根據顏色列表循環使用顏色
            colorList?.get(row % colorList.size) ?: Color.TRANSPARENT
        } catch (e: Exception) {
            // An empty colorList or a spanCount of 0 throws ArithmeticException above; it is
            // caught here and gives transparent.
            Color.TRANSPARENT
        }
    }

    /**
     * Each side is 1 on the grid's outer edge and 0 otherwise: column 1 marks top, lastColumn
     * bottom, row 1 left and lastRow right. A grid with a single line gets both top and bottom.
     */
    private fun buildEdgeRect(column: Int, row: Int, lastColumn: Int, lastRow: Int): Rect {
        return Rect().apply {
            if (column == 1) top = 1
            if (column == lastColumn) bottom = 1
            if (row == 1) left = 1
            if (row == lastRow) right = 1
        }
    }

    private fun computeGridPosition(
        itemCount: Int,
        childPosition: Int,
        spanCount: Int,
        orientation: Int,
        layoutDirection: Int
    ): List<Int> {
        // For itemCount 10, span 3, vertical, position 7: column 3, row 2, lastColumn 4, lastRow
        // 3.
        val column =
            (childPosition.div(spanCount) + 1).let {
                var column = it
                // Rounded up: 10 items at span 3 gives 4.
                var lastColumn = (itemCount + spanCount - 1).div(spanCount)
                var row = (childPosition.rem(spanCount) + 1)
                var lastRow = spanCount
                // In a horizontal grid the two axes trade places, so the line index becomes row
                // and lastRow becomes the line count.
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    column = row.also { row = column }
                    lastColumn = lastRow.also { lastRow = lastColumn }
                }
                // RTL mirrors row within 1..lastRow: with lastRow 3, row 1 becomes 3 and row 2
                // stays 2.
                val rowPosition =
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) (lastRow - row + 1) else row
                return listOf(
                    column,
                    rowPosition,
                    lastColumn,
                    lastRow
                )
            }
    }

    companion object {
        /**
         * Each table holds four entries indexed by the corner order used in drawCorner: 0
         * top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
         */
        private val cornerOffsets = listOf(
            -1 to -1, // top-left
            1 to -1, // top-right
            -1 to 1, // bottom-left
            1 to 1 // bottom-right
        )
        private val cornerDirections = listOf(
            0 to 1, // top-left
            -1 to 0, // top-right
            1 to 0, // bottom-left
            0 to -1 // bottom-right
        )
        private val cornerInsets = listOf(
            Rect(0, 0, 2, 2), // top-left
            Rect(-2, 0, 0, 2), // top-right
            Rect(0, -2, 2, 0), // bottom-left
            Rect(-2, -2, 0, 0) // bottom-right
        )
        private val cornerStartAngles = listOf(
            180f, 270f, 90f, 0f // top-left, top-right, bottom-left, bottom-right
        )
    }
}
