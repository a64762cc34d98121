/*
 * Shows a set of leaderboard rankings as swipeable pages, one list fragment per model, with a tab
 * strip above them. onCreate reads a model list, a type, an optional title and an optional period
 * from the arguments. onViewCreated then builds the title bar, fills the pager and hooks tab and
 * page listeners that log sub-tab clicks. The pager adapter keeps the child fragments so that
 * setFilterKeyword and setUserVisibleHint can reach them later. newInstance puts only the model
 * list into the arguments, so the other keys come from whoever builds the bundle some other way.
 */
package com.ixberel.media17.modules.leaderboard.fragment

import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils
import com.ixberel.media17.modules.leaderboard.utils.LogKeyMapping
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.SlidingTabLayout
import java.util.ArrayList

class LeaderBoardRankingFragment : BaseFragment() {

    /**
     * setupPager makes one page per entry, and logTabSelected indexes into it by tab position, so
     * its order is the page order.
     */
    private var modelList: ArrayList<LeaderBoardModel>? = null
    /**
     * Set only when setupPager builds pages. It stays null when the list is null or empty, which
     * turns setFilterKeyword and setUserVisibleHint into no-ops.
     */
    private var pagerAdapter: LeaderBoardRankingPagerAdapter? = null
    /**
     * Stays -1 unless the arguments supply a type. It is used only to look up the log page.
     */
    private var modelType: Int = -1
    private var titleBar : String? = null
    /**
     * Null unless the arguments carry a period. When set, it picks the starting page in
     * setupPager.
     */
    private var periodType: LeaderBoardUtils.LeaderboardsPointPeriod? = null

    /**
     * These are bound in onCreateView, so they must not be touched before the view exists.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: SlidingTabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_leader_board_ranking, container, false)
        viewPager = view.findViewById(R.id.leaderBoardRankingFragmentVpMain)
        tabLayout = view.findViewById(R.id.leaderBoardRankingFragmentTlTabLayout)

        return view
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // Sets the log page only when a stream event is found for modelType. Otherwise the page
        // set by the base class is kept.
        LogKeyMapping.findStreamEvent(modelType)?.page?.let {
            setPage(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("bundle_key_leader_board_model_list")) {
                // This is an unchecked cast of the serialized value to a list of models.
                modelList = it.getSerializable("bundle_key_leader_board_model_list") as ArrayList<LeaderBoardModel>?
            }

            if (it.containsKey("bundle_key_leader_board_model_type")) {
                modelType = it.getInt("bundle_key_leader_board_model_type")
            }

            if (it.containsKey("BUNDLE_KEY_TITLE_BAR")) {
                titleBar = it.getString("BUNDLE_KEY_TITLE_BAR")
            }

            if (it.containsKey("BUNDLE_KEY_PERIOD_TYPE")) {
                periodType =
                    LeaderBoardUtils.getPointPeriod(it.getInt("BUNDLE_KEY_PERIOD_TYPE"))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initTitleBar returns early unless the fragment is added and has a view. Here the view
        // already exists, because onViewCreated runs after onCreateView.
        initTitleBar(titleBar)

        // The pager gets its adapter before tabLayout.setViewPager, so the tab strip is attached
        // to a pager that already holds its pages.
        setupPager(viewPager)
        tabLayout.setViewPager(viewPager)


        // ViewPager fires onPageSelected only when the page changes. Logging reselection here is
        // what records taps on the tab already shown.
        tabLayout.setOnTabReselectedListener(object : SlidingTabLayout.OnTabReselectedListener {
            override fun onTabSelected(tab: View?, position: Int, title: String) {}
            override fun onTabReselected(tab: View?, position: Int) {
                logTabSelected(position)
            }
        })

        // Selection is logged through onPageSelected, which fires for swipes as well as tab taps,
        // since onTabSelected above does nothing.
        tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            override fun onPageSelected(position: Int) {
                logTabSelected(position)
            }
        })
    }

    private fun initTitleBar(titleBar: String?) {
        if (!isAdded || view == null)
            return

        val titleBarView = requireView().findViewById<View>(R.id.leaderBoardRankingFragmentClTitleBar)
        // A null or empty title hides the whole title bar. Otherwise the bar is shown with the
        // title text and a close button.
        if (TextUtils.isEmpty(titleBar)) {
            // 移除titleBar
            titleBarView.visibility = View.GONE
        } else {
            titleBarView.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.leaderBoardRankingFragmentTvTitle).text = titleBar
            val closeButton = titleBarView.findViewById<ImageView>(R.id.titleBarIvImageLeft).apply {
                setImageResource(R.drawable.btn_close_selector)
                visibility = View.VISIBLE
            }

            closeButton.setOnClickListener {
                onCloseClicked(it)
            }
        }
    }

    private fun onCloseClicked(view: View?) {
        // The close button finishes the host activity. activity!! throws if the fragment is no
        // longer attached.
        activity!!.finish()
    }

    private inner class LeaderBoardRankingPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        /**
         * fragments and titles stay index-aligned because addFragment appends to both together.
         */
        private val fragments = mutableListOf<Fragment>()
        private val titles = mutableListOf<String>()

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        fun getFragments() : List<Fragment> {
            return fragments
        }

        override fun getCount(): Int {
            // The page count follows fragments alone.
            return ArrayUtils.collectionSize(fragments)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (ArrayUtils.isCollectionEmpty(titles)) "" else titles[position]
        }

        override fun getItem(position: Int): Fragment {
            // An empty list has count 0, so the pager never asks for an item then.
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The fragment manager may hand back a restored fragment, so the list keeps the one
            // actually shown.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments[position] = fragment
            return fragment
        }

    }

    private fun logTabSelected(index: Int) {

        // A position with no matching model logs nothing; with three models, for example, position
        // 3 is skipped. An event is sent only when a category sub-tab mapping exists for the
        // model.
        if (modelList!!.size > index) {
            LogKeyMapping.findCategorySubTab(modelList!![index])?.let {
                GenericLogEventUtils.logEvent(
                    context = context,
                    tag = GenericLogEventTag.TagBuilder("subtab-clicked")
                        .prefix("current")
                        .component(
                            ComponentType.LEADERBOARD_SUB_TAB_CATEGORY.value,
                            it.componentID.value
                        )
                        .build()
                )
            }
        }

    }


    private fun setupPager(pager: ViewPager) {

        // For a null or empty list, an error is reported through Logs and the pager is left
        // without an adapter, so no pages or tabs appear.
        if (ArrayUtils.isCollectionEmpty(modelList)) {
            Logs.logToCrashlytics(Log.ERROR, TAG, "mModelList ${if (modelList == null) "is null" else "is empty"} !!!")
            return
        }

        val adapter = LeaderBoardRankingPagerAdapter(childFragmentManager)
        pagerAdapter = adapter

        modelList?.forEach { model ->

            val titleId = when (model.type) {
                LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION,
                LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_VIEW_DURATION,
                LeaderboardAdapter.LeaderboardAdapterType.LEAGEUE_POINT -> model.leagueLeaderboardSubtabStringResId

                LeaderboardAdapter.LeaderboardAdapterType.FLAPPY_BIRD -> R.string.items_played

                LeaderboardAdapter.LeaderboardAdapterType.CRAZY_STAIR_STREAMER,
                LeaderboardAdapter.LeaderboardAdapterType.CRAZY_STAIR_VIEWER -> model.crazyStairLeaderboardSubtabStringResId

                LeaderboardAdapter.LeaderboardAdapterType.AVATAR_CHARM -> R.string.avatar_leaderboard_title

                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER,
                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_VIEWER,
                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER_TIME_ATTACK -> model.goKartLeaderboardSubtabStringResId

                else -> model.periodTypeDisplayNameResId
            }

            // Pages are added in list order, so page index equals modelList index. logTabSelected
            // and the default-page search rely on this.
            adapter.addFragment(LeaderBoardRankingListFragment.newInstance(model), getString(titleId))
        }

        pager.adapter = adapter

        // first page whose period matches the requested one, otherwise the first page
        val defaultItem = periodType?.let {
            // If the second model's period equals periodType, index 1 is chosen. A miss gives -1,
            // which takeIf turns into null and so into 0.
            modelList?.indexOfFirst { model ->
                model.leaderboardsPointPeriod == periodType
            }?.takeIf { index -> index >= 0 } ?: 0
        } ?: 0

        // This is set after the adapter is attached, so the pager opens on the chosen page.
        pager.currentItem = defaultItem
    }


    fun setFilterKeyword(keyword: String?) {

        pagerAdapter?.let {
            // The keyword is passed on only while userVisibleHint is true. Otherwise the call is
            // dropped, not stored for later. Only children that are LeaderBoardRankingListFragment
            // receive setScope.
            if (userVisibleHint) {
                val fragments = it.getFragments()
                for (fagment in fragments) {
                    if (fagment is LeaderBoardRankingListFragment) {
                        fagment.setScope(keyword)
                    }
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 非當前fragment不處理
        if (!isVisibleToUser)
            return

        // On becoming visible, every child page is marked visible, not just the current one.
        // Becoming hidden leaves the children's hints unchanged.
        pagerAdapter?.getFragments()?.forEach {
            it.userVisibleHint = true
        }
    }

    companion object {

        private val TAG = LeaderBoardRankingFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(modelList: ArrayList<LeaderBoardModel>?): LeaderBoardRankingFragment {
            val fragment = LeaderBoardRankingFragment()
            val bundle = Bundle()
            // Only the list is stored, so the type, title and period keys are absent and keep
            // their defaults of -1, null and null.
            bundle.putSerializable("bundle_key_leader_board_model_list", modelList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
