/*
 * Shows a three-page swipeable leaderboard for one user, with tabs kept in step with the pager and
 * a close button. The static start method puts the user id into the intent, and the args delegate
 * reads it back. onCreate then runs init, which builds the pager adapter from that id, attaches
 * the tab titles and wires log events for closing and tab selection. Each page is a tab fragment
 * created from the user id and a number chosen by its position.
 */
package com.ixberel.media17.modules.incentive.superfan.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivitySuperfanLeaderboardBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.superfan.fragment.SuperfanLeaderboardTabFragment

@GenericLogEventPage(page = "EnergyRank.TopFan")
class SuperfanLeaderboardActivity : BaseBindingActivity<ActivitySuperfanLeaderboardBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivitySuperfanLeaderboardBinding =
        ActivitySuperfanLeaderboardBinding::inflate

    /**
     * start stores SuperfanLeaderboardArgs in the intent, and args is the typed view of them that
     * init uses.
     */
    private val argsCreator = BundleArgsCreator(SuperfanLeaderboardArgs::class.java)
    private val args by argsCreator

    companion object {

        @JvmStatic
        fun start(context: Context?, userId: String?) {
            // A null userId launches nothing, since the args need a non-null id. A null context
            // also skips the launch without error.
            if (userId == null) return
            context?.apply {
                val intent = Intent(context, SuperfanLeaderboardActivity::class.java)
                intent.putArgs(SuperfanLeaderboardArgs(userId = userId))
                startActivity(intent)
            }
        }
    }

    private fun init() {
        // Titles are looked up by tab position, so their order must match the adapter's
        // position-to-page mapping.
        val tabTitle = mutableListOf(
            getString(R.string.top_fan_today),
            getString(R.string.top_fan_week),
            getString(R.string.top_fan_month)
        )
        // The adapter has to be set before attach, because TabLayoutMediator.attach throws when
        // the pager has no adapter.
        binding.pager.adapter = ViewPagerFragmentAdapter(this, args.userId)
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = tabTitle[position]
        }.attach()
        // The close event is logged before finish ends the activity.
        binding.close.clicks @DeprecatedGenericLogEvent {
            sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("close")
                    .prefix("current")
                    .keyword("511b6d81-48a5-4309-a9dd-fe0b6ba0d27b")
                    .build()
            )
            finish()
        }


        // The listener is added after attach has already selected the first tab, so that initial
        // selection is not logged. Reselecting the current tab sends nothing.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Positions 0, 1 and 2 each get their own tag. Any other position yields null,
                    // so nothing is sent.
                    val tag = when (tab.position) {
                        0 -> {
                            GenericLogEventTag.TagBuilder("todayTab")
                                .prefix("current")
                                .keyword("65f4601b-6be1-4d92-9cae-ea4c19847001")
                                .build()
                        }
                        1 -> {
                            GenericLogEventTag.TagBuilder("weekTab")
                                .prefix("current")
                                .keyword("0776105a-fbea-4621-ab40-9189d380fd0e")
                                .build()

                        }
                        2 -> {
                            GenericLogEventTag.TagBuilder("MonthTab")
                                .prefix("current")
                                .keyword("c86fa631-d2f2-4177-ab40-ef6fa4426bc2")
                                .build()
                        }
                        else -> null

                    }
                    tag?.let { g -> sendGenericLogEvent(g) }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private class ViewPagerFragmentAdapter(
        fragmentActivity: FragmentActivity, private val userId: String
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            // This count must not exceed the three titles, since the mediator indexes tabTitle by
            // position. A count of 4 would fail on the fourth tab.
            return 3
        }

        /**
         * Position 0 passes 1 and position 1 passes 2. Every other position, in practice 2, passes
         * 3.
         */
        override fun createFragment(position: Int): Fragment {
            if (position == 0)
                return SuperfanLeaderboardTabFragment.newInstance(userId, 1)
            else if (position == 1)
                return SuperfanLeaderboardTabFragment.newInstance(userId, 2)
            return SuperfanLeaderboardTabFragment.newInstance(userId, 3)
        }
    }
}
