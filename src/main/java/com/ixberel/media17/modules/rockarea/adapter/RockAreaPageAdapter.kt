/*
 * Serves RockAreaListFragment pages to a FragmentPagerAdapter from a list that setFragments
 * replaces as a whole. The page count and titles follow that list.
 */
package com.ixberel.media17.modules.rockarea.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixberel.media17.modules.rockarea.fragment.RockAreaListFragment

class RockAreaPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments: MutableList<RockAreaListFragment> = mutableListOf()

    override fun getItem(position: Int): Fragment {
        // An empty list yields a new, unstored RockAreaListFragment.
        return if (fragments.isEmpty() || position > fragments.size) {
            RockAreaListFragment()
        } else {
            fragments[position]
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String {
        // Positions outside the list get an empty title.
        return fragments.getOrNull(position)?.getTitle() ?: ""
    }

    fun getFragment(position: Int): Fragment? {
        return fragments.getOrNull(position)
    }

    fun setFragments(newFragments: List<RockAreaListFragment>?) {
        // The list is cleared first, so null leaves no pages. The pager is then notified to
        // refresh.
        fragments.clear()
        newFragments?.let { fragments.addAll(it) }
        notifyDataSetChanged()
    }
}
