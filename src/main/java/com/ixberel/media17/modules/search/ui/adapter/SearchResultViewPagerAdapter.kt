/*
 * Supplies ViewPager2 with three search-result pages: all results, live streams and accounts.
 * FragmentStateAdapter creates each page's fragment when it is first needed.
 */
package com.ixberel.media17.modules.search.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixberel.media17.modules.search.ui.SearchResultAccountFragment
import com.ixberel.media17.modules.search.ui.SearchResultAllFragment
import com.ixberel.media17.modules.search.ui.SearchResultLiveFragment

class SearchResultViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * The count must match the when branches below. Any other position falls back to the
     * all-results fragment.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> SearchResultAllFragment.newInstance()
            1 -> SearchResultLiveFragment.newInstance()
            2 -> SearchResultAccountFragment.newInstance()
            else -> SearchResultAllFragment.newInstance()
        }
    }

    companion object
    
}
