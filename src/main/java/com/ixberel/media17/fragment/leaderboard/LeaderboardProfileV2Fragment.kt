/*
 * Shows a leaderboard user's gift pages in a ViewPager2 with tabs. It always has an all-gifts
 * page, and it adds an offline-gifts page only when the NON_REALTIME_GIFTING feature is enabled.
 * Each page is a child fragment built lazily from the user id in the arguments and a numeric gift
 * type. TabLayoutMediator labels the tabs by position, and the tab strip is hidden when there is
 * only one page.
 */
package com.ixberel.media17.fragment.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayoutMediator
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentLeaderboardProfileBinding
import com.ixberel.media17.fragment.leaderboard.adapter.Vp2FragmentAdapter
import com.ixberel.media17.model.FeatureModel

class LeaderboardProfileV2Fragment : BaseBindingFragment<FragmentLeaderboardProfileBinding>() {

    /**
     * The codes (2 and 55) are passed to the child pages, while tab labels are matched by ordinal.
     * The enum order must therefore match the page order: ALL_GIFT at 0 and OFFLINE_GIFT at 1.
     */
    private enum class GiftType(private val type: Int) {
        ALL_GIFT(2),
        OFFLINE_GIFT(55);

        fun getType() = this.type
    }

    /**
     * A null userId given to newInstance, or missing arguments, makes this cast throw when the
     * value is first read.
     */
    private val leaderboardUserId by lazy { arguments?.get("BUNDLE_LEADERBOARD_USER_ID") as String }
    /**
     * Each page is created lazily and only once, so rebuilding the pager reuses the same child
     * instances.
     */
    private val allGiftFragment by lazy { LeaderboardProfileVpFragment.newInstance(leaderboardUserId, GiftType.ALL_GIFT.getType()) }
    private val offlineGiftFragment by lazy { LeaderboardProfileVpFragment.newInstance(leaderboardUserId, GiftType.OFFLINE_GIFT.getType()) }

    companion object {
        @JvmStatic
        fun newInstance(userId: String?) = LeaderboardProfileV2Fragment().apply {
            arguments = Bundle().apply {
                putString("BUNDLE_LEADERBOARD_USER_ID", userId)
            }
        }
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentLeaderboardProfileBinding get() =
        FragmentLeaderboardProfileBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        initViewPager()
    }

    private fun initViewPager() {
        // When the binding is null, no pager or tabs are set up.
        getBinding()?.let {
            val fragments = mutableListOf(allGiftFragment)

            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NON_REALTIME_GIFTING)) {
                fragments.add(offlineGiftFragment)
            }

            // With the feature off, the list holds one page, its size is 1, and the tab strip is
            // hidden.
            it.tabLayout.isVisible = fragments.size > 1
            it.viewPager.adapter = Vp2FragmentAdapter(fragments, this@LeaderboardProfileV2Fragment)
            TabLayoutMediator(
                it.tabLayout,
                it.viewPager
            ) { tab, position ->
                when (position) {
                    GiftType.ALL_GIFT.ordinal -> tab.text = context?.getString(R.string.gift)
                    // Position 1 only exists when the offline page was added, so this label never
                    // shows otherwise.
                    GiftType.OFFLINE_GIFT.ordinal -> tab.text = context?.getString(R.string.gift_mailbox)
                    else -> tab.text = context?.getString(R.string.gift)
                }
            }.attach()
        }
    }
}
