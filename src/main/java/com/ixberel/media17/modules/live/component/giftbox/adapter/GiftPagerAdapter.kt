/*
 * Feeds a ViewPager from a list of tab pages and leaves fragment creation, titles and ids to each
 * page; only the page on screen is resumed.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

class GiftPagerAdapter(
    fragment: Fragment,
    private val tabs: List<ITabPage>
) : FragmentPagerAdapter(
    fragment.childFragmentManager,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    override fun getCount(): Int {
        return tabs.count()
    }

    override fun getItem(position: Int): Fragment {
        return tabs[position].createFragment(position)
    }

    override fun getItemId(position: Int): Long {
        // FragmentPagerAdapter builds each fragment's tag from this id and calls getItem only when
        // no fragment has that tag, so the id must stay stable for each tab.
        return tabs[position].getItemId()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].getTitle()
    }

    interface ITabPage {

        fun getTitle(): CharSequence

        fun createFragment(position: Int): Fragment

        fun getItemId(): Long
    }
}
