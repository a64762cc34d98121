/*
 * Pairs two icon bitmap maps keyed by main menu view type: normal icons and selected icons.
 */
package com.ixberel.media17.model

import android.graphics.Bitmap
import com.ixberel.media17.view.menu.MainMenuView

@Deprecated("MainMenuItemsModel should only used with MainMenuView")
data class MainMenuItemsModel(
        val normalIcons : Map<MainMenuView.MainMenuViewType, Bitmap>,
        val selectedIcons : Map<MainMenuView.MainMenuViewType, Bitmap>
)
