/*
 * Adapts TabLayout.OnTabSelectedListener to Kotlin lambdas. Each tab event passes the possibly
 * null tab to its stored function, and does nothing when that function is null.
 */
package com.fenvolor.core.extension

import com.google.android.material.tabs.TabLayout

class OnTabSelectedListener : TabLayout.OnTabSelectedListener {

    private var selectedListener: ((tab: TabLayout.Tab?) -> Unit)? = null
    private var unselectedListener: ((tab: TabLayout.Tab?) -> Unit)? = null
    private var reselectedListener: ((tab: TabLayout.Tab?) -> Unit)? = null

    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectedListener?.invoke(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        unselectedListener?.invoke(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        reselectedListener?.invoke(tab)
    }

    /**
     * Replaces any earlier selection lambda, so the latest call wins.
     */
    fun setOnSelectedListener(listener: (tab: TabLayout.Tab?) -> Unit) {
        selectedListener = listener
    }

    fun setOnUnselectedListener(listener: (tab: TabLayout.Tab?) -> Unit) {
        unselectedListener = listener
    }
}
