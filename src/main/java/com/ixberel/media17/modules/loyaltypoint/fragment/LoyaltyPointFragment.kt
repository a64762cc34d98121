/*
 * Two-tab screen with MyPointFragment and PrizeTableFragment in a ViewPager linked to a tab
 * layout. Tab titles come from string resources. They are added to the same tabTitles list that
 * pagerAdapter receives, and this happens before the lazy adapter is first read when it is
 * attached to the pager.
 */
package com.ixberel.media17.modules.loyaltypoint.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLoyaltyPointBinding

class LoyaltyPointFragment : BaseBindingFragment<FragmentLoyaltyPointBinding>() {

    /**
     * Both page instances are created once with this fragment and handed to the pager adapter.
     */
    private val pages: List<BaseBindingFragment<*>> = listOf(
        MyPointFragment(),
        PrizeTableFragment()
    )

    private val tabTitles: ArrayList<String> = arrayListOf()

    private val pagerAdapter by lazy { LoyaltyPointPagerAdapter(pages, childFragmentManager, tabTitles) }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoyaltyPointBinding =
        FragmentLoyaltyPointBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Titles are added in the same order as pages, so each tab's title matches its fragment.
        tabTitles.add(getString(R.string.loyalty_point_title_my_point))
        tabTitles.add(getString(R.string.loyalty_point_title_prize_table))
        binding?.run {
            viewPager.adapter = pagerAdapter
            // The tab layout is linked after the adapter is set so it can build tabs from it.
            tabLayout.setViewPager(viewPager)
        }
    }
}
