/*
 * Feeds a ViewPager from a replaceable list of RockAreaListFragmentV2 pages and uses each
 * fragment's title as the page title.
 */
package com.ixberel.media17.modules.live.component.rockarea.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RockAreaPageAdapterV2(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments = mutableListOf<RockAreaListFragmentV2>()

    /**
     * An out-of-range position gives an empty title.
     */
    override fun getPageTitle(position: Int): String = fragments.getOrNull(position)?.title ?: ""

    /**
     * Passing null clears all pages; either way the pager is told to refresh.
     */
    fun setFragments(fragments: List<RockAreaListFragmentV2>?) {
        this.fragments.clear()
        fragments?.let {
            this.fragments.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment =
        if (fragments.isNotEmpty()) {
            if (position <= fragments.size) {
                fragments[position]
            } else {
                RockAreaListFragmentV2()
            }
        } else {
            // With no pages set, a new empty list fragment is returned.
            RockAreaListFragmentV2()
        }
}
