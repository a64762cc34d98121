/*
 * Keeps one child Button of a row selected, moving the selected text appearance and background
 * drawable from the old child to the new one. Each button's tag must hold its Int index, which
 * SegmentClickListener reads to call updateSelection and then notify the registered
 * OnClickListenerSegmentedButton. Backgrounds depend on position: first, last and, with three or
 * more children, middle drawables, each with a selected variant. selectedIndex starts at 0 and is
 * the state shared by clicks and setPushedButtonIndex.
 */
package com.ixberel.media17.modules.common.ui

import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

class SegmentedButtonView : LinearLayout {

    private var firstSegmentBackground: StateListDrawable? = null
    private var lastSegmentBackground: StateListDrawable? = null
    private var middleSegmentBackground: StateListDrawable? = null
    private var firstSegmentSelectedBackground: StateListDrawable? = null
    private var lastSegmentSelectedBackground: StateListDrawable? = null
    private var middleSegmentSelectedBackground: StateListDrawable? = null
    private var selectedIndex: Int = 0
    private var selectedTextAppearance: Int = 0
    private var normalTextAppearance: Int = 0
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0

    private var segmentListener: OnClickListenerSegmentedButton? = null

    protected constructor() : super(null)

    interface OnClickListenerSegmentedButton {
        fun onSegmentSelected(selectedSegment: Int)
    }

    private fun updateSelection(oldIndex: Int, newIndex: Int) {
        val childCount = this.childCount
        // Every child at these indices must be a Button, or the cast throws.
        val oldButton = getChildAt(oldIndex) as Button
        val newButton = getChildAt(newIndex) as Button

        newButton.setTextAppearance(context, selectedTextAppearance)
        oldButton.setTextAppearance(context, normalTextAppearance)

        // With one or two children there is no middle segment, so any index other than 0 takes a
        // last-segment drawable.
        if (childCount < 3) {
            if (oldIndex == 0) oldButton.background = firstSegmentBackground
            else oldButton.background = lastSegmentBackground

            if (newIndex == 0) newButton.background = firstSegmentSelectedBackground
            else newButton.background = lastSegmentSelectedBackground

        } else {
            // With four buttons and a move from 0 to 2, the old button gets firstSegmentBackground
            // and the new one, not at index 3, gets middleSegmentSelectedBackground.
            if (oldIndex == 0) oldButton.background = firstSegmentBackground
            else if (oldIndex == childCount - 1) oldButton.background = lastSegmentBackground
            else oldButton.background = middleSegmentBackground

            if (newIndex == 0) newButton.background = firstSegmentSelectedBackground
            else if (newIndex == childCount - 1) newButton.background = lastSegmentSelectedBackground
            else newButton.background = middleSegmentSelectedBackground
        }

        // Padding is set again after the background change, because assigning a background can
        // replace a view's padding with the drawable's; left and right padding become 0.
        oldButton.setPadding(0, paddingTop, 0, paddingBottom)
        newButton.setPadding(0, paddingTop, 0, paddingBottom)
        selectedIndex = newIndex
    }

    private inner class SegmentClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            // The tag must hold the button's Int index; a click on the button that is already
            // selected does nothing and sends no callback.
            val index = (view as Button).tag as Int
            if (index == selectedIndex) return

            updateSelection(selectedIndex, index)
            // selectedIndex already holds the new index here, because updateSelection sets it.
            segmentListener?.onSegmentSelected(selectedIndex)
        }
    }

    fun getSelectedButtonIndex(): Int {
        return selectedIndex
    }

    /**
     * Only stores the segment callback; the View's own click listener is left unchanged.
     */
    fun setOnClickListener(listener: OnClickListenerSegmentedButton?) {
        segmentListener = listener
    }

    /**
     * Changes the selection from code without calling the segment listener.
     */
    fun setPushedButtonIndex(index: Int) {
        updateSelection(selectedIndex, index)
    }
}
