/*
 * Hosts a three-tab pager of followed-user content with a title bar, an optional promotion banner
 * and pull-to-refresh. onCreateView inflates and binds the views, then onActivityCreated runs
 * init, which builds a presenter whose view callbacks drive this fragment: they set the first
 * tab's title, the title text, the loading bar and the refresh state, and they can remove tabs.
 * The pager adapter keeps parallel fragment and title lists that removeTab shrinks at the same
 * index. The presenter's three loads run once at setup and again on each pull-to-refresh, and tab
 * selections are logged by position and title.
 */
package com.ixberel.media17.modules.followinghot.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chanven.lib.cptr.PtrDefaultHandler
import com.chanven.lib.cptr.PtrFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.common.ui.pulltorefresh.AppBarStateChangeListener
import com.ixberel.media17.modules.common.ui.pulltorefresh.PullListLayout
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followinghot.FollowingHotPresenterImpl
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract
import com.ixberel.media17.modules.genrelive.component.SearchBarUtil
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.RtlScrollableViewPager
import com.ixberel.media17.view.SlidingTabLayout

@GenericLogEventPage(page = "Explore.Follow")
class FollowingHotFragment : BaseFragment() {
    /**
     * Set by the presenter through setRefreshing and setTabState; onPageSelected reads it to
     * choose which first-tab view event to log.
     */
    protected var recommendEnabled = false
    private val databaseLogic = DatabaseLogic.getSharedInstance()
    private lateinit var viewPager: RtlScrollableViewPager
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var pullLayout: PullListLayout
    private lateinit var promotionBanner: View
    private lateinit var bannerView: BannerView
    private lateinit var bannerContainer: View
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var presenter: FollowingHotContract.FollowingHotPresenter
    private var titleView: TextView? = null
    /**
     * Becomes true on the first setRefreshing callback; until then, selecting position 0 skips the
     * first-tab events and falls through to the title comparisons.
     */
    private var dataLoaded = false
    /**
     * Null until init creates it, so presenter callbacks that arrive earlier return early in
     * updateFirstTabTitle and removeTab.
     */
    private var pagerAdapter: FollowingHotPagerAdapter? = null
    private lateinit var loadingBar: ProgressBar
    /**
     * Read from the user settings in init and passed to every followUser and unfollowUser call.
     */
    private lateinit var listKey: String

    /**
     * Needs the views bound in onCreateView. The presenter is built first because the adapter
     * hands it to each child fragment, so the presenter's initial loads start before the adapter
     * exists.
     */
    private fun init() {
        listKey = Setting.getUserSetting().getListKey()
        initPresenter()
        val titles = ArrayList<String>(3)
        titles.add(this.getString(R.string.follow_recommend_tab))
        titles.add(this.getString(R.string.following_tab))
        titles.add(this.getString(R.string.following_history_tab))
        pagerAdapter = FollowingHotPagerAdapter(childFragmentManager, titles, presenter)
        viewPager.setIsScrollable(true)
        // There are at most three pages, so a limit of 3 keeps all of them created while swiping.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                // Position 0 is matched by index because no removal ever touches index 0. The
                // other tabs are matched by title because removals shift their positions.
                if (i == 0 && dataLoaded) {
                    if (recommendEnabled) {
                        LogEventUtil.logFollowOnAirView("hot_tab")
                    } else {
                        LogEventUtil.logRecFollowTabView("hot_tab")
                    }
                } else if (pagerAdapter!!.titles[i] == resources.getString(R.string.following_tab)) {
                    LogEventUtil.logFollowListView("hot_tab")
                } else if (pagerAdapter!!.titles[i] == resources.getString(R.string.following_tab)) {
                    LogEventUtil.logFollowListView("hot_tab")
                } else if (pagerAdapter!!.titles[i] == resources.getString(R.string.following_history_tab)) {
                    LogEventUtil.logFollowPageView("hot_tab")
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        loadPromotionBanner()

        // Repeats the same three presenter loads as initPresenter; the refresh indicator stops
        // when the presenter calls setTabState with isFullList false.
        pullLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                if (presenter != null) {
                    presenter.loadFeed(true)
                    presenter.followUser(listKey, true)
                    presenter.unfollowUser(listKey, true)
                }
            }

        })

        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded.
                pullLayout.setPullRefresh(state == AppBarStateChangeListener.State.EXPANDED)
            }
        })
    }


    private fun bindViews(v: View) {
        tabLayout = v.findViewById(R.id.following_hot_tab)
        viewPager = v.findViewById(R.id.following_hot_view_pager)
        loadingBar = v.findViewById(R.id.following_hot_loading_bar)
        bannerView = v.findViewById(R.id.following_promotion_banner)
        bannerContainer = v.findViewById(R.id.following_promotion_banner_container)
        promotionBanner = v.findViewById(R.id.following_promotion_container)
        pullLayout = v.findViewById(R.id.following_hot_pull_list_layout)
        appBarLayout = v.findViewById(R.id.following_hot_app_bar)
    }

    /**
     * The stored app flag defaults to true, so the banner is requested unless the flag was
     * switched off. When it is off, or the request fails or returns no data, the whole promotion
     * container is hidden.
     */
    private fun loadPromotionBanner() {
        if (!databaseLogic.getAppValue("MY_FOLLOW_SHOW_PROMOTION_BANNER", true)) {
            promotionBanner.visibility = View.GONE
            return
        }
        AppLogic.getInstance().loadBanners("follow", object : ResponseCallback<BannerData> {
            override fun onSuccess(data: BannerData?) {
                // The response can arrive after the fragment is detached, and showBanner calls
                // requireContext, which would throw then.
                if (!isAdded) {
                    return
                }
                if (data != null) {
                    showBanner(bannerView, bannerContainer, data)
                } else {
                    // In case no data
                    promotionBanner.visibility = View.GONE
                }
            }

            override fun onFailure(e: ResponseError) {
                promotionBanner.visibility = View.GONE
            }
        })
    }

    private fun initPresenter() {

        // The anonymous view is the presenter's way back into this fragment; isActive reports
        // whether the fragment is still added.
        presenter = FollowingHotPresenterImpl(apiClient, object : FollowingHotContract.FollowingHotView {
            override fun setRefreshing(isRefresh: Boolean) {
                // Each refresh result marks data as loaded, stores whether recommendations are on,
                // and relabels the first tab: true gives the recommend title.
                dataLoaded = true
                recommendEnabled = isRefresh
                updateFirstTabTitle(isRefresh)
            }

            override fun setLoadingMore(isLoadingMore: Boolean) {

            }

            override fun isActive(): Boolean {
                return this@FollowingHotFragment.isAdded
            }

            override fun setTabState(isFullList: Boolean, recommendEnabled: Boolean) {
                this@FollowingHotFragment.recommendEnabled = recommendEnabled
                // A full-list load shows the loading bar unless pull-to-refresh is already running
                // with its own indicator. Any other state ends loading: the title is updated, the
                // bar is hidden and a running refresh is completed.
                if (isFullList) {
                    if (pullLayout == null || !pullLayout!!.isRefreshing()) {
                        loadingBar.visibility = View.VISIBLE
                    }
                } else {
                    updateTitleText(recommendEnabled)
                    loadingBar.visibility = View.GONE
                    if (pullLayout != null && pullLayout!!.isRefreshing()) {
                        pullLayout!!.refreshComplete()
                    }
                }
            }

            override fun switchType(type: FollowingHotContract.FollowingType) {
                removeTab(type)
            }

            override fun logEvent(event: FollowingHotContract.FollowingHotLogEvent) {
                when (event) {
                    FollowingHotContract.FollowingHotLogEvent.SUBRECOMMEND -> LogEventUtil.logRecFollowTabView("hot_tab")
                    FollowingHotContract.FollowingHotLogEvent.HASSTREAMINGDATA -> LogEventUtil.logFollowOnAirView("hot_tab")
                    else -> {}
                }
            }
        })

        // Initial load: the feed plus the follow and unfollow lists for listKey, each called with
        // true.
        presenter.loadFeed(true)
        presenter.followUser(listKey, true)
        presenter.unfollowUser(listKey, true)
    }

    private fun initTitleBar(view: View?) {
        titleView = view!!.findViewById<View>(R.id.follow_title_textview) as TextView
        val leftIcon = view.findViewById<View>(R.id.title_left_icon) as ImageView
        val rightIcon = view.findViewById<View>(R.id.title_right_icon) as ImageView
        leftIcon.setImageResource(R.drawable.ic_make_friend_32)
        // The left icon gets an image but stays hidden; only the search icon on the right is shown
        // and clickable.
        leftIcon.visibility = View.GONE
        rightIcon.setImageResource(R.drawable.ic_search_28)
        rightIcon.visibility = View.VISIBLE
        rightIcon.setOnClickListener { v -> onSearchClick(v) }
    }

    private fun onSearchClick(v: View) {
        // The new flow opens SearchActivity directly. Otherwise the click is logged and
        // LoadFragmentActivity is asked, by the enum's name in the extra, to show EXPLORE_V2.
        if (SearchBarUtil.isNewSearchFlowEnabled()) {
            SearchActivity.start(requireActivity())
        } else {
            LogEventUtil.logFollowSearch()

            val intent = Intent()
            intent.setClass(activity!!, LoadFragmentActivity::class.java)
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.EXPLORE_V2.name)
            startActivity(intent)
        }
    }

    private fun removeTab(type: FollowingHotContract.FollowingType) {
        if (pagerAdapter == null || tabLayout == null) {
            return
        }
        if (type == FollowingHotContract.FollowingType.HISTORY) {
            val historyIndex = pagerAdapter!!.titles.indexOf(resources.getString(R.string.following_history_tab))
            if (historyIndex >= 0) {
                // The history tab's index is looked up by title, since an earlier removal may have
                // shifted it. Fragments and titles are removed at the same
                // index so the two lists stay aligned.
                pagerAdapter!!.fragments.removeAt(historyIndex)
                pagerAdapter!!.titles.removeAt(historyIndex)
                // getItemPosition returns POSITION_NONE for the removed fragment, so the pager
                // drops its page and moves the later pages to their new indexes.
                pagerAdapter!!.notifyDataSetChanged()
            }
        } else if (type == FollowingHotContract.FollowingType.FOLLOWALL) {
            // The following tab can only be at index 1: the first tab is never removed, and the
            // only other removal, history, sits after it. Example: [recommend, following, history]
            // becomes [recommend, history], and a later HISTORY lookup then finds index 1.
            if (pagerAdapter!!.titles.contains(resources.getString(R.string.following_tab))) {
                pagerAdapter!!.fragments.removeAt(1)
                pagerAdapter!!.titles.removeAt(1)
                pagerAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun showBanner(bannerView: BannerView, bannerContainer: View, data: BannerData) {
        val adapter = BannerPagerAdapter(requireContext(), data.banners)
        adapter.setListener(object : BannerPagerAdapter.BannerPagerAdapterListener {
            override fun onBannerClick(pagerAdapter: PagerAdapter, position: Int, banners: BannerData.Banners) {
                // Clicks are handed to AppLogic along with this fragment's activity and the tapped
                // banner.
                AppLogic.getInstance().handleBannerClick(null, activity, banners, true)
            }
        })
        bannerContainer.visibility = View.VISIBLE
        bannerView.setBannerLayoutVisible(View.VISIBLE)
        bannerView.hideIndicator()
        // Example: a scrollInterval of 5 gives 5000.
        bannerView.setBannerInterval(data.scrollInterval * 1000) // to millisecond
        bannerView.setAdapter(adapter)
        bannerView.startAutoSlide()
    }

    /**
     * Only a title changes, not the set of pages, so populateTabs redraws the labels without
     * notifyDataSetChanged. When recommendations are off, the ML_RECOMMENDATION feature picks
     * between the friend-live and friend titles.
     */
    private fun updateFirstTabTitle(isRefresh: Boolean) {
        if (null == pagerAdapter || null == tabLayout) {
            return
        }

        if (isRefresh) {
            pagerAdapter!!.setFirstTitle(getString(R.string.follow_recommend_tab))
        } else {
            pagerAdapter!!.setFirstTitle(getString(
                    if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION)) R.string.friend_live_tab else R.string.friend_tab
            ))
        }

        tabLayout.populateTabs()
    }

    /**
     * Uses the same rule as updateFirstTabTitle but sets the title bar text instead; titleView
     * stays null until initTitleBar runs.
     */
    private fun updateTitleText(isRefresh: Boolean) {
        if (titleView == null) {
            return
        }

        if (isRefresh) {
            titleView!!.setText(R.string.follow_main_title)
        } else {
            titleView!!.setText(
                    if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION)) R.string.friend_live_tab else R.string.friend_tab
            )
        }
    }

    /**
     * Keeps fragments and titles as two lists that must stay the same length and order. getCount
     * follows fragments, and getPageTitle indexes titles by the same position.
     */
    private class FollowingHotPagerAdapter(
            fm: FragmentManager, list: List<String>,
            presenter: FollowingHotContract.FollowingHotPresenter
    ) : FragmentStatePagerAdapter(fm) {
        val titles: MutableList<String> = ArrayList<String>(list.size)
        val fragments: ArrayList<Fragment> = ArrayList<Fragment>(list.size)

        init {
            titles.addAll(list)
            // The fragment order matches the titles built in init (recommend, following, history),
            // and all three share the one presenter.
            fragments.add(FollowingStreamingFragment.newInstance(presenter))
            fragments.add(FollowingAllFragment.newInstance(presenter))
            fragments.add(FollowingHistoryFragment.newInstance(presenter))
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Looks the page up in the current fragment list. A removed fragment gives POSITION_NONE,
         * and a kept one gives its possibly shifted index.
         */
        override fun getItemPosition(obj: Any): Int {
            val index = fragments.indexOf(obj)
            return if (index == -1)
                POSITION_NONE
            else
                index
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * The per-page fragment states that the base class stores under "states" are replaced with
         * null in the saved bundle, so they are not kept with the pager state.
         */
        override fun saveState(): Parcelable? {
            var state: Parcelable? = super.saveState()
            if (state != null && state is Bundle) {
                val bundle = state as Bundle
                bundle.putParcelableArray("states", null)
                state = bundle
            }
            return state
        }

        /**
         * Returns false and leaves titles untouched when the new title equals the current one;
         * returns true after replacing it.
         */
        fun setFirstTitle(title: String): Boolean {
            if (title == titles[0]) {
                return false
            }
            titles[0] = title
            return true
        }
    }


    /**
     * init runs here, after onCreateView has bound every lateinit view that init uses.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.following_hot_fragment, container, false)
        bindViews(view)
        initTitleBar(view)
        return view
    }

    /**
     * Adds one more event after the base page event for the annotated Explore.Follow page.
     */
    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        LogEventUtil.logAfExplorePage()
    }
}
