/*
 * Recolors a tab's title text when selection changes, after the parent's scale animation runs;
 * only titles whose text passes textPredicate are recolored, and the default predicate rejects
 * every title, which leaves colors unchanged.
 */
package com.ixberel.media17.fragment.main.view

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ixberel.media17.R

class ColoredTabTitle(@ColorInt private val unselectedColor: Int,
               @ColorInt private val selectedColor: Int,
               private val textPredicate: (CharSequence) -> Boolean = { false }
) : HomeTabProvider() {

    // Returns null when the title text fails the predicate, which makes both selection callbacks
    // return early without touching the color.
    private fun findTitleView(view: View): TextView? {
        val titleView = view.findViewById<View>(R.id.tv_tab_title) as TextView
        return if (textPredicate(titleView.text)) titleView else null
    }

    override fun onTabDeselected(tab: View) {
        super.onTabDeselected(tab)
        val titleView = findTitleView(tab) ?: return
        titleView.setTextColor(unselectedColor)
    }

    override fun onTabSelected(tab: View) {
        super.onTabSelected(tab)
        val titleView = findTitleView(tab) ?: return
        titleView.setTextColor(selectedColor)
    }
}
