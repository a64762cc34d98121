/*
 * Builds a bottom navigation bar from an inflated binding, attaches it to the given container and
 * serves it through the NavigationBar interface. Setup in init runs in a fixed order: it enlarges
 * the camera icon, drops icon tinting, registers the selection listener, adds the view to the
 * container and then clears every item's tooltip. Each tap goes through handleNavigationItem,
 * which forwards the id, logs a tag and decides whether the tab stays selected. Badges are styled
 * only for the account and news items.
 */
package com.ixberel.media17.view.menu

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewNavigationMenuBBinding

class NavigationBarGroupB @JvmOverloads constructor(
    container: ViewGroup,
    private var onNavigationItemSelected: (Int) -> Unit = {}
): NavigationBar {

    // Inflated with no parent; the root view is attached to the container only in init.
    private val binding = ViewNavigationMenuBBinding.inflate(LayoutInflater.from(container.context))

    private val navigationView: BottomNavigationView
        get() = binding.bottomNavigation

    init {
        // If the camera item view cannot be found, resizeIcon returns and the icon keeps its
        // default size.
        resizeIcon(navigationView, R.id.menu_item_camera, 40f)
        // A null tint list makes the icons draw in their own drawable colours.
        navigationView.itemIconTintList = null
        navigationView.setOnNavigationItemSelectedListener(::handleNavigationItem)
        container.addView(navigationView)

        with(navigationView.menu) {

            // For each menu item, the item's view is looked up by its menu id within the
            // navigation view.
            for (index in 0 until size()) {
                val view = getItem(index)
                val menu = navigationView.findViewById<View>(view.itemId)
                TooltipCompat.setTooltipText(menu, null) // 移除 Tooltip
            }
        }
    }

    // The camera item is never kept as the selected tab
    private fun handleNavigationItem(item: MenuItem): Boolean {
        // The callback runs for every tap, including the camera item, before the tag is logged.
        onNavigationItemSelected.invoke(item.itemId)
        sendTagLogEvent(item.itemId)
        // Returning false for the camera item leaves the previously selected tab highlighted.
        return item.itemId != R.id.menu_item_camera
    }

    override fun updateBadge(itemId: Int, isNumber: Boolean, badge: Int) {
        // Ids not in the menu return here, before any badge is created.
        navigationView.menu.findItem(itemId) ?: return
        val badgeDrawable = navigationView.getOrCreateBadge(itemId)
        // Any id in the menu gets a badge with this colour, but only account and news are
        // configured further.
        badgeDrawable.setBackgroundColor(navigationView.context.getColor(R.color.COLOR_C001))
        when (itemId) {
            R.id.menu_item_account -> {
                // Visibility follows isNumber, not the count, so with isNumber true and badge 0
                // the number is cleared and only the plain badge is shown.
                badgeDrawable.setVisible(isNumber)
                badgeDrawable.setHorizontalOffset(4.intDpToPixels())
                badgeDrawable.setVerticalOffset(5.intDpToPixels())
                if (badge > 0) {
                    badgeDrawable.setNumber(badge)
                } else {
                    badgeDrawable.clearNumber()
                }
            }
            R.id.menu_item_news -> {
                // The news badge ignores isNumber: 0 hides it, and any other value shows it.
                if (badge == 0) {
                    badgeDrawable.setVisible(false)
                    badgeDrawable.clearNumber()
                } else {
                    badgeDrawable.setHorizontalOffset(4.intDpToPixels())
                    badgeDrawable.setVerticalOffset(5.intDpToPixels())
                    badgeDrawable.setVisible(true)
                    if (badge > 20) {
                        // For example, badge 25 moves the badge down to 10dp instead of the 5dp
                        // set above.
                        badgeDrawable.setVerticalOffset(10.intDpToPixels())
                        // Caps the displayed number at 20 through the badge's private field
                        try {
                            val mMaxNumberClass = badgeDrawable.javaClass
                            val mMaxNumberField = mMaxNumberClass.getDeclaredField("maxBadgeNumber")
                            mMaxNumberField.isAccessible = true
                            // Any failure here is ignored, and the badge keeps its own maximum.
                            mMaxNumberField.setInt(badgeDrawable, 20)
                        } catch (e: Exception) {

                        }
                    }
                    // The number is set after the maximum, so it is displayed against the new cap.
                    badgeDrawable.setNumber(badge)
                }
            }
        }
    }

    override fun selectMenuItem(itemId: Int) {
        navigationView.selectedItemId = itemId
    }

    private fun findItemView(bottomNavigation: BottomNavigationView, menuId: Int): BottomNavigationItemView? {
        // Assumes the first child is a BottomNavigationMenuView; the cast throws otherwise, while
        // a missing item view yields null.
        val childAt = bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        return childAt.findViewById<View>(menuId) as BottomNavigationItemView?
    }

    private fun sendTagLogEvent(itemId: Int) {

        // Follow is the only tag built with a keyword, so it is logged here and returns before the
        // name mapping.
        if (itemId == R.id.menu_item_follow) {
            GenericLogEventTag.TagBuilder("FOLLOW").keyword("main_tab_follow").prefix("MainTabbar").build().trackTag()
            return
        }

        // Unmapped ids give an empty name, which the blank check below skips.
        val name = when(itemId) {
            R.id.menu_item_home -> { "HOME" }
            R.id.menu_item_news -> { "NEWS" }
            R.id.menu_item_account -> { "PROFILE" }
            R.id.menu_item_camera -> { "CAMERA" }
            else -> { "" }
        }

        if (name.isNotBlank()) {
            GenericLogEventTag.TagBuilder(name).prefix("MainTabbar").build().trackTag()
        }
    }

    private fun resizeIcon(bottomNavigation: BottomNavigationView, menuId: Int, dp: Float) {
        val itemView = findItemView(bottomNavigation, menuId)
        val icon = itemView?.findViewById<View>(R.id.icon) ?: return

        // For example, 40dp at density 2.0 gives 80px; toInt drops any fraction.
        val dpToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, bottomNavigation.resources.displayMetrics)
        val layoutParams = icon.layoutParams
        layoutParams.height = dpToPx.toInt()
        layoutParams.width = dpToPx.toInt()
        icon.layoutParams = layoutParams
    }
}
