/*
 * Supplies ViewPager2 pages. With a rising star page there are two, rising star at position 0 and
 * daily task at 1. Otherwise the single page is the daily task.
 */
package com.ixberel.media17.modules.streamerinfotask.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class StreamerGrowthInfoAdapter(fragment: Fragment, private val hasRisingStar: Boolean) :
    FragmentStateAdapter(fragment) {

    companion object {}

    override fun getItemCount(): Int = if (hasRisingStar) 2 else 1

    override fun createFragment(position: Int): Fragment = if (hasRisingStar) {
        when (position) {
            0 -> StreamerGrowthRisingStarInfoFragment.newInstance()
            1 -> StreamerGrowthDailyTaskInfoFragment.newInstance()
            else -> throw Exception("Not support type!!")
        }
    } else {
        // Every position maps to the daily task page when there is no rising star page.
        StreamerGrowthDailyTaskInfoFragment.newInstance()
    }
}
