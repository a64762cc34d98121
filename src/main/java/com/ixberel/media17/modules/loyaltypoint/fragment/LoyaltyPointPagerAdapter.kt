package com.ixberel.media17.modules.loyaltypoint.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The loyalty point pages (my points, prize table) with their tab titles; titles are read when
 * the tab strip asks, so titles added after the adapter was built still show.
 */
class LoyaltyPointPagerAdapter(
    private val pages: List<Fragment>,
    fm: FragmentManager,
    private val titles: List<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getPageTitle(position: Int): CharSequence = titles.getOrNull(position) ?: ""
}
