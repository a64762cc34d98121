/*
 * Pages a fixed list of fragments through the host fragment's child fragment manager, with only
 * the current page resumed; the count and each page come straight from that list.
 */
package com.ixberel.media17.fragment.live.ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

class LiveBottomPagerAdapter(
        private val fragments: List<Fragment>,
        fragment: Fragment)
    : FragmentStatePagerAdapter(fragment.childFragmentManager,
        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
