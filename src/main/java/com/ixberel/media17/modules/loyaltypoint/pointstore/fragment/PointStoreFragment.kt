/*
 * Hosts the point store's shop and redeemed-list pages in a ViewPager driven by a tab strip, and
 * reports page views and tab clicks to the generic log event utilities. onViewCreated fills the
 * tab titles, attaches the pager adapter and page listener, and then logs the first page. Each
 * later tab selection logs a click tag and moves the page record through updateLogPage, which
 * keeps currentPage as the key of the page on screen. A back stack listener, registered between
 * onAttach and onDetach, resets the host activity's title.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentPointStoreBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity

class PointStoreFragment : BaseBindingFragment<FragmentPointStoreBinding>() {
    companion object

    /**
     * These instances are created once with the fragment, and the pager adapter hands out the same
     * ones by position, so their order must match the titles added in onViewCreated.
     */
    private val pages: List<BaseBindingFragment<out ViewBinding>> = listOf(
        ShopFragment(),
        RedeemedListFragment(),
    )
    private val titles = ArrayList<String>()

    /**
     * Log key of the page now on screen. It stays null until updateLogPage first runs, and it is
     * used to close that page when switching tabs or when this fragment's log page is removed.
     */
    private var currentPage: String? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPointStoreBinding =
        FragmentPointStoreBinding::inflate

    private val pagerAdapter: PointStorePagerAdapter by lazy {
        PointStorePagerAdapter(pages, childFragmentManager, titles)
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.onPageLeave(this, currentPage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The titles are added before the adapter is attached below, because the adapter reads
        // them by position.
        titles.add(getString(R.string.store))
        titles.add(getString(R.string.redeemed))

        binding?.run {
            viewPager.adapter = pagerAdapter
            tabLayout.setViewPager(viewPager)
        }

        binding?.tabLayout?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val btnTag: String
                val prefix: String
                val keyword: String
                // Positions other than 0 and 1 log with an empty tag, prefix and keyword.
                when (position) {
                    0 -> {
                        btnTag = "button_tab.shop"
                        prefix = "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.Redeemed"
                        keyword = "d19b26a5-a77e-455f-86f1-af726e2b2410"
                    }
                    1 -> {
                        btnTag = "button_tab.redeemed"
                        prefix = "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop"
                        keyword = "23521903-2bf0-47d2-9077-f4ca09c78751"
                    }
                    else -> {
                        btnTag = ""
                        prefix = ""
                        keyword = ""
                    }
                }
                val logEventData = GenericLogEventTag.TagBuilder(btnTag)
                    .prefix(prefix)
                    .keyword(keyword)
                    .build()
                GenericLogEventUtils.logEvent(logEventData)
                updateLogPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The page listener fires only on changes, so the initial tab is logged here explicitly.
        updateLogPage(0)
    }

    /**
     * Closes the previous page record, if there is one, then logs the new key and clears pending
     * log events. For example, switching from tab 0 to tab 1 leaves the shop key and logs the
     * Redeemed key. Any other position logs with a null key.
     */
    private fun updateLogPage(position: Int) {
        var key: String? = null
        when (position) {
            0 -> {
                key = "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop"
            }
            1 -> {
                key = "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.Redeemed"
            }
        }

        currentPage?.let { page ->
            GenericLogEventUtils.onPageLeave(this, page)
        }

        GenericLogEventUtils.logWithKey(this, key)
        GenericLogEventUtils.clearLogEvents()
        currentPage = key
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onDetach() {
        super.onDetach()
        requireActivity().supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    private val backStackListener = FragmentManager.OnBackStackChangedListener { onBackStackChanged() }

    private fun onBackStackChanged() {
        // The title is reset only when exactly one entry remains on the parent fragment manager.
        if (parentFragmentManager.backStackEntryCount == 1) {
            (activity as? LoyaltyPointActivity)?.setTitleRes(R.string.profile_my_loyalty_point_title)
        }
    }
}
