/*
 * Selects the fragment's last tab by storing that index in the shared currentTabIndex and moving
 * the pager to it.
 */
package com.ixberel.media17.fragment.dialog

internal class SelectLastTabRunnable(private val fragment: GiftTabFragment) : Runnable {

    override fun run() {
        GiftTabFragment.currentTabIndex = fragment.tabModel!!.tabs.size - 1
        fragment.viewPager!!.currentItem = GiftTabFragment.currentTabIndex
    }
}
