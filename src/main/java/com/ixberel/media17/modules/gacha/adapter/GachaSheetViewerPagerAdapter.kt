/*
 * Pages a sheet between two fragments: the box page at position 0 and the contributor page at
 * position 1.
 */
package com.ixberel.media17.modules.gacha.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixberel.media17.modules.gacha.fragment.GachaBoxFragment
import com.ixberel.media17.modules.gacha.fragment.GachaContributorFragment

class GachaSheetViewerPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Any position other than 0 gets the contributor fragment.
        return if (position == 0) {
            GachaBoxFragment.newInstance()
        } else {
            GachaContributorFragment.newInstance()
        }
    }

    companion object
}
