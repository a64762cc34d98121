/*
 * Supplies a ViewPager2 with one tutorial page fragment per TutorialV2Args entry, building each
 * fragment from the entry at its position.
 */
package com.ixberel.media17.modules.livebroadcast.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixberel.media17.modules.livebroadcast.args.TutorialV2Args
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastTutorialPagerFragment

class LiveBroadcastTutorialV2PagerAdapter(
    fa: FragmentActivity,
    private val tutorialList: List<TutorialV2Args>
) : FragmentStateAdapter(fa) {
    /**
     * The page count follows the list size, so an empty list yields no pages.
     */
    override fun getItemCount(): Int {
        return tutorialList.size
    }

    /**
     * FragmentStateAdapter calls this when a page needs a fragment, and the position is used
     * directly as a list index.
     */
    override fun createFragment(position: Int): Fragment {
        return LiveBroadcastTutorialPagerFragment.newInstance(tutorialList[position])
    }
}
