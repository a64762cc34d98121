/*
 * Backs a ViewPager2 with a fixed fragment list: the page count is the list size and each position
 * returns the stored fragment instance.
 */
package com.ixberel.media17.fragment.leaderboard.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class Vp2FragmentAdapter(fragList: List<Fragment>, parentFragment: Fragment) :
    FragmentStateAdapter(parentFragment) {
    private val fragments = fragList

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
