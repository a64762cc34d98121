/*
 * Collects decoration settings through chained setters, builds a SheetItemDecoration from the
 * current values in reset, and installs it with attachTo. attachTo first removes every decoration
 * already on the RecyclerView, so the built one becomes the only one.
 */
package com.ixberel.media17.modules.incentive.components.sheet

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class SheetItemDecorationBuilder(
    private val context: Context,
) : AbstractSheetItemDecorationBuilder() {

    private var verticalSpacing: Float = 0f
    private var verticalColor: Int? = null
    private var horizontalSpacing: Float = 0f
    private var horizontalColor: Int? = null
    private var borderWidth: Float = 0f
    private var borderColor: Int? = null
    private var cornerRadius: Float = 0f
    private var firstItemColor: Int? = null
    private var decoration: SheetItemDecoration? = null
    private var colorList: List<Int>? = null

    /**
     * The value is stored as the corner radius in dp.
     */
    override fun setSpacing(spacing: Int): AbstractSheetItemDecorationBuilder {
        apply { this.cornerRadius = spacing.toFloat() }
        return this
    }

    fun setHorizontalSpacing(spacing: Int, color: Int?): AbstractSheetItemDecorationBuilder {
        return apply {
            this.horizontalSpacing = spacing.toFloat()
            this.horizontalColor = color
        }
    }

    /**
     * Width and color go to the outer border.
     */
    override fun setMargins(width: Int, color: Int?): AbstractSheetItemDecorationBuilder {
        return apply {
            this.borderWidth = width.toFloat()
            this.borderColor = color
        }
    }

    /**
     * The color is used as the background of the first line of items.
     */
    override fun setDividerColor(color: Int): AbstractSheetItemDecorationBuilder {
        return apply {
            this.firstItemColor = color
        }
    }

    /**
     * The list becomes the cycle of per-line background colors.
     */
    override fun setExcludedPositions(colorList: List<Int>): AbstractSheetItemDecorationBuilder {
        return apply {
            this.colorList = colorList
        }
    }

    override fun reset(): AbstractSheetItemDecorationBuilder {
        // Builds a new decoration that replaces any earlier one. Setter changes made after this
        // reach no decoration until reset is called again.
        SheetItemDecoration(
            context,
            verticalSpacing,
            verticalColor,
            horizontalSpacing,
            horizontalColor,
            borderWidth,
            borderColor,
            cornerRadius,
            firstItemColor,
            colorList,
        ).let {
            decoration = it
        }
        return this
    }

    override fun attachTo(recyclerView: RecyclerView) {
        with(recyclerView) {
            // itemDecorationCount is read once, and removing index 0 that many times empties the
            // list.
            repeat(itemDecorationCount) {
                removeItemDecorationAt(0)
            }
            // If reset has not been called, nothing is added and the RecyclerView is left with no
            // decorations.
            decoration?.let {
                addItemDecoration(it)
            }
        }
    }
}
