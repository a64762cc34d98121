package com.ixberel.media17.view.menu

/**
 * Abstraction for navigation bar variants.
 */
interface NavigationBar {
    /**
     * NavigationBarGroupA badges only NEWS and PROFILE ids; PROFILE ignores count.
     */
    fun updateBadge(menuId: Int, visible: Boolean, count: Int)
    fun selectMenuItem(menuId: Int)
}
