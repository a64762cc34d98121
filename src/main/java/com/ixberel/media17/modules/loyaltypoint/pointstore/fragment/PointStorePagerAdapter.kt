/*
 * Supplies pager pages and tab titles by index from the two given lists. titles needs at least as
 * many entries as fragments, or getPageTitle fails for the extra positions. Only the visible page
 * reaches resumed, and the others stop at started.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PointStorePagerAdapter(
        private val fragments: List<Fragment>,
        fragmentManager: FragmentManager,
        private val titles: List<String>
    ) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
