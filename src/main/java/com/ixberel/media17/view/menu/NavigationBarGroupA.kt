/*
 * Adapts MainMenuView to the NavigationBar interface, using each tab's layout id as the menu id.
 * The constructor creates the menu view, adds it to the given container and forwards each tab
 * click to the supplied callback as that id. Badge updates and selection requests are turned back
 * into tab types and routed to the matching MainMenuView calls.
 */
package com.ixberel.media17.view.menu

import android.graphics.drawable.Drawable
import android.view.ViewGroup

import com.ixberel.media17.model.MainMenuItemsModel

/**
 * NavigationBar Group A implementation backed by MainMenuView.
 */
class NavigationBarGroupA @JvmOverloads constructor(
    container: ViewGroup,
    onNavigationItemSelected: (Int) -> Unit = { _ -> }
) : NavigationBar {
    private var onItemSelected: (Int) -> Unit = onNavigationItemSelected
    private val menuView: MainMenuView = MainMenuView(container.context)

    init {
        container.addView(menuView)
        // The wrapper lambda reads onItemSelected at call time, so reassigning the field redirects
        // later clicks, camera taps included.
        menuView.setMainMenuViewOnClickListener { _, type ->
            onItemSelected(type.menuId)
        }
    }

    // Only the news and profile ids have badges; other ids are ignored, and the profile badge uses
    // only visible, not count.
    override fun updateBadge(menuId: Int, visible: Boolean, count: Int) {
        when (menuId) {
            MainMenuView.MainMenuViewType.NEWS.menuId ->
                menuView.setNumberOfNew(visible, count)
            MainMenuView.MainMenuViewType.PROFILE.menuId ->
                menuView.setProfileBadge(visible)
        }
    }

    override fun selectMenuItem(menuId: Int) {
        // An id that no tab carries yields null, which setMainMenuViewType passes on to nowTabId.
        val type = MainMenuView.MainMenuViewType.fromMenuId(menuId)
        menuView.setMainMenuViewType(type)
    }

    fun setMenuIcons(item: MainMenuItemsModel) {
        menuView.setIconFormBitmap(item.selectedIcons, item.normalIcons)
    }

    // Sets the background of the outer menu view itself, not the inner container that
    // MainMenuView's own setMenuBackground and updateTabState manage.
    fun setMenuBackground(value: Drawable) {
        menuView.background = value
    }
}
