package com.ixberel.media17.view.floatingactionbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A vertical menu of [FloatingActionButton]s: the first child is the main button, the others
 * show only while the menu is expanded.
 */
class FloatingActionsMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var isExpanded = false
        private set

    init {
        orientation = VERTICAL
    }

    fun expand() = setExpanded(true)

    fun collapse() = setExpanded(false)

    fun toggle() = setExpanded(!isExpanded)

    private fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        for (i in 1 until childCount) {
            getChildAt(i).visibility = if (expanded) VISIBLE else GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getChildAt(0)?.setOnClickListener { toggle() }
        setExpanded(isExpanded)
    }
}
