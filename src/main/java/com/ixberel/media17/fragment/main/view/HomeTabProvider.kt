/*
 * Supplies home tab views and animates selection: a selected tab scales up to 1.2 times, anchored
 * at its horizontal center and bottom edge, and stays scaled until deselection clears the
 * animation.
 */
package com.ixberel.media17.fragment.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import com.ixberel.media17.R
import com.ixberel.media17.view.SlidingTabLayout

open class HomeTabProvider : SlidingTabLayout.CustomTabProvider {

    /**
     * One animation instance is shared by every tab this provider selects.
     */
    private val scaleAnimation = ScaleAnimation(1f, 1.2f, 1f, 1.2f,
            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1f).apply {
        fillAfter = true
        interpolator = DecelerateInterpolator()
        duration = 300L
    }

    override fun createTabView(parent: ViewGroup, position: Int): View {
        // attachToRoot is false so that the tab layout adds the view itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_ui_home_tab_view, parent, false)
    }

    override fun onTabDeselected(tab: View) {
        tab.clearAnimation()
    }

    override fun onTabSelected(tab: View) {
        tab.startAnimation(scaleAnimation)
    }
}
