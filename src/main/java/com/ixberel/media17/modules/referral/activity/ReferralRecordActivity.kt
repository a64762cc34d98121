/*
 * Shows the user's referral rewards: earned and maximum points from the launching intent, plus two
 * tabs, processing and completed, backed by a ViewPager2. onCreate sets up the title bar, then
 * tabs and icons, then click and tab listeners, then the point texts. Tab titles come from a list
 * whose order must match the adapter's position-to-status mapping. Selecting a tab sends a log
 * event chosen by comparing the tab's text with the same title strings.
 */
package com.ixberel.media17.modules.referral.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ActivityReferralRecordBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.referral.fragment.ReferralRecordFragment
import com.ixberel.media17.modules.referral.viewmodel.ReferralRecordStatus
import com.ixberel.media17.picasso.Media17Picasso
import java.text.DecimalFormat

/**
 * The page name here matches the prefix used in the tab log events below.
 */
@GenericLogEventPage(page = "Referral_MyRewards")
class ReferralRecordActivity : BaseBindingActivity<ActivityReferralRecordBinding>() {

    /**
     * Groups digits in threes with the default locale's separator, e.g. 1234567 becomes 1,234,567
     * in an English locale.
     */
    private val decimalFormat = DecimalFormat("###,###,###")

    override val bindingInflater: (LayoutInflater) -> ActivityReferralRecordBinding = ActivityReferralRecordBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        init()
        initActions()
        // Runs after the view setup so the point texts are written into already-configured views.
        showPoints(intent.extras)
    }

    fun initTitleBar() {
        binding.titleBar.titleText.text = getString(R.string.my_referral)
        // The right icon opens the referral rules dialog (wired in initActions); the left icon
        // closes the screen.
        Media17Picasso.getPicasso().load(R.drawable.ic_rule).placeholder(R.drawable.ic_rule)
            .into(binding.titleBar.imgRight)
        binding.titleBar.imgRight.visibility = View.VISIBLE

        Media17Picasso.getPicasso().load(R.drawable.ic_back).placeholder(R.drawable.ic_back)
            .into(binding.titleBar.imgLeft)
        binding.titleBar.imgLeft.visibility = View.VISIBLE
    }


    private fun init() {
        Media17Picasso.getPicasso().load(R.drawable.ic_referral_history)
            .placeholder(R.drawable.ic_referral_history).into(binding.imageSecondary)
        Media17Picasso.getPicasso().load(R.drawable.ic_point_ticket).placeholder(R.drawable.ic_point_ticket)
            .into(binding.imagePrimary)

        // Index 0 is processing and index 1 is completed, matching createFragment's mapping; the
        // adapter's page count is taken from this list's size.
        val tabTextAry = mutableListOf(
            getString(
                R.string.referral_rewards_page_processing_tab
            )
        )
        tabTextAry.add(getString(R.string.referral_rewards_page_completed_tab))
        binding.viewPager.adapter = ViewPagerFragmentAdapter(this, tabTextAry.size)
        // The mediator asks bindTabTitle for each position's title and keeps tabs and pages in
        // sync once attached.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(tabTextAry, tab, position)
        }.attach()

    }

    private fun bindTabTitle(tabTextAry: List<String>, tab: TabLayout.Tab, position: Int) {
        // Position comes from the pager, so it stays within the two-item list as long as the item
        // count equals the list size.
        tab.text = tabTextAry[position]
    }

    private fun initActions() {
        binding.titleBar.imgRight.clicks {
            DialogLogic.getInstance().showAboutReferralDialog(this)
        }
        binding.titleBar.imgLeft.clicks {
            finish()
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs are recognised by their displayed title, so the titles set in init must
                // equal these same string resources.
                tab.text?.let {
                    with(LogDog) {
                        when (it) {
                            getString(R.string.referral_rewards_page_processing_tab) -> {
                                GenericLogEventUtils.sendGenericLogEvent(
                                    GenericLogEventTag.TagBuilder("button_tab.processing.referral")
                                        .keyword(
                                            "80182adf-4d9f-41e5-a278-148ae0f32784"
                                        )
                                        .prefix("Referral_MyRewards").build()
                                )
                            }
                            getString(R.string.referral_rewards_page_completed_tab) -> {
                                GenericLogEventUtils.sendGenericLogEvent(
                                    GenericLogEventTag.TagBuilder("button_tab.completed.referral")
                                        .keyword(
                                            "566ce55e-c4b4-4fcc-a245-bf9b699c7a35"
                                        )
                                        .prefix("Referral_MyRewards").build()
                                )
                            }
                            else -> {

                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    private fun showPoints(bundle: Bundle?) {
        // With no extras, both point texts keep their layout defaults.
        bundle?.let {
            // getInt returns 0 when the key is missing, so the text then shows 0.
            val earnedPoints = bundle.getInt("referral_earned_points")
            binding.textPrimary.text = decimalFormat.format(earnedPoints)
            val maxPoints = bundle.getInt("referral_max_points")
            // Passes the maximum-points template and the formatted maximum to
            // StringCompact.format2.
            binding.textSecondary.text = StringCompact.format2(
                getString(R.string.referral_rewards_page_maximum), decimalFormat.format(maxPoints)
            )
        }
    }

    /**
     * Creates one fragment per tab; FragmentStateAdapter owns the fragments and can recreate them
     * by position.
     */
    private class ViewPagerFragmentAdapter(
        fragmentActivity: FragmentActivity,
        private val itemCount: Int
    ) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return itemCount
        }

        override fun createFragment(position: Int): Fragment {
            // Every position other than 0 falls back to the completed list.
            return if (position == 0)
                ReferralRecordFragment.newInstance(ReferralRecordStatus.PROCESSING)
            else
                ReferralRecordFragment.newInstance(ReferralRecordStatus.COMPLETED)
        }

    }
}
