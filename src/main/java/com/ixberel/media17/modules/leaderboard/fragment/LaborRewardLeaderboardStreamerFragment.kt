/*
 * Shows a three-tab leaderboard for one livestream, with each tab's rows fetched from the server
 * when the ViewPager first builds that page. onCreateView inflates the binding and reads the
 * livestream id, then onActivityCreated runs initViews and then init. init resets the paging
 * state, builds the three page views and registers them with LeaderSlidingPagerAdapter, which
 * instantiateItem uses to pick what to load by comparing the page's title string. The first two
 * tabs each make one ranking request into a ListView through LeaderAdapter, plus a request for the
 * user's own score. The third tab pages through results with loadLeaderboard into a RecyclerView,
 * using cursor, canRequest, noMoreData, maxRankSeen and receiverAdapter as shared paging state.
 */
package com.ixberel.media17.modules.leaderboard.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LeaderboardListLiveBinding
import com.ixberel.media17.databinding.LeaderboardRecycleviewListBinding
import com.ixberel.media17.databinding.PresentBoardActivityLiveBinding
import com.ixberel.media17.databinding.PresentBoardRowLiveBinding
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.model.LeaderboardScoreModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.SlidingTabLayout
import java.text.NumberFormat

class LaborRewardLeaderboardStreamerFragment : BaseFragment(){
    /**
     * Set in onCreateView and dereferenced with !! in initViews and init, so both must run after
     * onCreateView.
     */
    private var binding: PresentBoardActivityLiveBinding? = null
    private var listAdapter: LeaderboardAdapter? = null
    private var receiverAdapter: LeaderboardAdapter? = null
    private var pendingAdapter: LeaderboardAdapter? = null
    /**
     * Holds the Bundle copied in readArguments; only "bundle_livestreamid" is read from it.
     */
    private var arguments: Bundle? = null
    private val liveGiftList = ArrayList<LiveGiftsModel>()
    private var scrollPosition = 0
    private var userFilter = ""
    /**
     * Stays 0 when the bundle is missing, lacks the key or fails to read; sent with the first
     * tab's rank and score requests.
     */
    private var livestreamId = 0
    private var rankStart = 0

    /**
     * Paging cursor for the third tab: empty asks for the first page, each non-empty response
     * cursor replaces it, and error code 19 resets it to empty.
     */
    private var cursor = ""
    private var sortKey = ""

    private var fetchInProgress = false
    private var pullEnabled = true
    private var loadingFlag = false
    private var firstLoad = true
    private var pageIndex = 0
    /**
     * Current user's id from the user settings, set in init and sent with every leaderboard and
     * score request.
     */
    private var accountId: String = ""
    /**
     * Set when a non-empty page comes back with an empty cursor; from then on loadLeaderboard
     * returns early until error code 19 clears it.
     */
    private var noMoreData = false
    /**
     * Admits one third-tab request at a time: cleared just before the call and set back to true in
     * every callback branch.
     */
    private var canRequest = true
    /**
     * Highest rank reported through onReachEnd; a report at or below it does not trigger another
     * load.
     */
    private var maxRankSeen = 0
    /**
     * Passed to LeaderboardAdapter when the third tab's adapter is built.
     */
    private var ownerKey: String = ""
    /**
     * Sent with both getLeaderboardScore requests.
     */
    private var requestToken: String = ""
    protected var displayMetrics: DisplayMetrics? = null
    /**
     * Taken from the activity's system service in init and used for the page views and for
     * LeaderAdapter rows, so getView depends on init having run.
     */
    private var layoutInflater: LayoutInflater? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = PresentBoardActivityLiveBinding.inflate(
            inflater, container, false
        )
        val rootView = binding!!.getRoot()
        // Runs before onActivityCreated, so livestreamId is known before any page issues a
        // request.
        readArguments()
        return rootView
    }

    private fun readArguments() {
        arguments = getArguments()
        if (arguments != null) {
            try {
                // A malformed bundle throws into the catch below, which logs it and leaves
                // livestreamId at 0.
                if (arguments!!.containsKey("bundle_livestreamid")) {
                    livestreamId =
                        arguments!!.getInt("bundle_livestreamid", 0)
                }
            } catch (e: Exception) {
                LogDog.Companion.logThrowable(e)
            }
        }
    }

    private var firstPageView: View? = null
    private var secondPageView: View? = null
    private var thirdPageView: View? = null
    private var pageViews: MutableList<View>? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: LeaderSlidingPagerAdapter? = null
    private var tabLayout: SlidingTabLayout? = null
    /**
     * initViews must come first because init uses viewPager and tabLayout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        init()
    }

    private fun initViews() {
        tabLayout = binding!!.slidingTabLayout
        viewPager = binding!!.leaderboardViewPager
    }

    /**
     * Resets every paging field and drops the adapters, so the third tab always starts from an
     * empty cursor and a new receiverAdapter.
     */
    private fun init() {
        ownerKey = Setting.getUserSetting().getUserId()
        requestToken = Setting.getUserSetting().getRequestToken()
        displayMetrics = DisplayMetrics()
        layoutInflater =
            activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        accountId = Setting.getUserSetting().getUserId()
        cursor = ""
        sortKey = ""
        userFilter = ""
        fetchInProgress = false
        pullEnabled = true
        firstLoad = true
        loadingFlag = false
        canRequest = true
        noMoreData = false
        maxRankSeen = 0
        scrollPosition = 0
        pageIndex = 0
        listAdapter = null
        receiverAdapter = null
        pendingAdapter = null

        // Titles are paired with pageViews by index in the loop below, so both arrays must keep
        // the same order.
        val title = arrayOf(
            getResources().getString(R.string.leaderboard_title_one),
            getResources().getString(R.string.leaderboard_title_two),
            getResources().getString(R.string.leaderboard_title_three)
        )

        // The first two pages share one layout with a point TextView, a ListView and a TextView
        // empty label; the third uses the RecyclerView layout, whose emptyImage is an ImageView.
        firstPageView = LeaderboardListLiveBinding.inflate(layoutInflater!!, null, false)!!.root
        secondPageView = LeaderboardListLiveBinding.inflate(layoutInflater!!, null, false)!!.root
        thirdPageView = LeaderboardRecycleviewListBinding.inflate(layoutInflater!!, null, false)!!.root

        pageViews = ArrayList()
        (pageViews as ArrayList<View>).add(firstPageView!!)
        (pageViews as ArrayList<View>).add(secondPageView!!)
        (pageViews as ArrayList<View>).add(thirdPageView!!)
        pagerAdapter = LeaderSlidingPagerAdapter()
        // a member count of 1 leaves out the tab titled leaderboard_title_hidden
        val memCount = Setting.getUserSetting().getMemberCount()
        // With member count 1, any title equal to leaderboard_title_hidden is skipped. For
        // example, if that equals title two, the adapter gets pages 0 and 2, so position 1 shows
        // the third page. instantiateItem still loads correctly because it dispatches by title,
        // not by position.
        for (i in 0 until title.size) {
            if (memCount != 1 || !getString(R.string.leaderboard_title_hidden).equals(title[i])) {
                pagerAdapter!!.addPage(pageViews!![i], title[i])
            }
        }

        // Assigned here; until then loadLeaderboard returns early.
        pullRefreshView =
            (thirdPageView!!.findViewById<View>(R.id.scrollListView) as PullToRefreshRecyclerView)
        val liveScrollView = pullRefreshView!!.refreshableView as RecyclerView
        emptyImage = thirdPageView!!.findViewById<View>(R.id.emptyImage) as ImageView
        liveScrollView.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL,
            false
        )
        liveScrollView.setLayoutManager(layoutManager)
        // Pulling is disabled; further pages come only from the adapter's reach-end callback.
        pullRefreshView!!.setOpenPullRefresh(false)
        loadingBar = thirdPageView!!.findViewById<View>(R.id.loadBar) as ProgressBar
        // Stays visible until loadLeaderboard gets a response or returns early.
        loadingBar.setVisibility(View.VISIBLE)
        // The adapter is set after all pages are added, and the tab strip is bound after the
        // adapter so it can read the page titles.
        viewPager!!.setAdapter(pagerAdapter)
        tabLayout!!.setViewPager(viewPager!!)
    }


    private var pullRefreshView: PullToRefreshRecyclerView? = null
    private lateinit var loadingBar: ProgressBar
    private lateinit var emptyImage: ImageView


    /**
     * Serves prebuilt views, and each page's View is also its key object, so isViewFromObject is a
     * plain identity check.
     */
    private inner class LeaderSlidingPagerAdapter : PagerAdapter() {

        private val pageViewList: MutableList<View>
        private val pageTitleList: MutableList<String>

        init {
            pageViewList = ArrayList()
            pageTitleList = ArrayList()
        }

        /**
         * Keeps the view and title lists aligned by index; getPageTitle and instantiateItem rely
         * on that.
         */
        fun addPage(pageView: View, pageTitle: String) {
            pageViewList.add(pageView)
            pageTitleList.add(pageTitle)
        }

        override fun getCount(): Int {
            return ArrayUtils.collectionSize(pageViewList)
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg1 === arg0
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns an empty title when no pages were added.
            return if (ArrayUtils.isCollectionEmpty(pageTitleList)) "" else pageTitleList[position]
        }

        /**
         * The view leaves the container but stays in pageViewList. If the page is built again,
         * instantiateItem re-adds it and issues its requests again.
         */
        override fun destroyItem(view: ViewGroup, position: Int, `object`: Any) {
            view.removeView(`object` as View)
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val context = view.context

            // Attached before the title check, so even a page with an empty title is shown, just
            // without data.
            view.addView(pageViewList[position])

            val title = pageTitleList[position]

            if (TextUtils.isEmpty(title)) {
                return pageViewList[position]
            }

            val pageView = pageViewList[position]

            // Compared against the same string resources used in init, so it matches only the
            // titles added there.
            if (title == context.getString(R.string.leaderboard_title_one)) {

                val pointTextView = pageView.findViewById<View>(R.id.point) as TextView
                val containerListView = pageView.findViewById<View>(R.id.scrollListView) as ListView
                val loadingBar = pageView.findViewById<View>(R.id.loadBar) as ProgressBar
                val emptyView = pageView.findViewById<View>(R.id.emptyImage) as TextView

                // The empty label shows the loading text until a response either hides it or
                // leaves it visible.
                emptyView.text = context.getString(R.string.loading)

                loadingBar.visibility = View.VISIBLE
                // On success with a non-empty list, a new LeaderAdapter replaces any earlier one.
                // An empty or null result, or a failure, shows the empty label instead.
                apiClient.getLiveStreamScoreRank(
                    livestreamId,
                    43,
                    object : ResponseCallback<ScoreRankModel> {
                        override fun onSuccess(model: ScoreRankModel?) {
                            loadingBar.visibility = View.INVISIBLE
                            if (model != null && !ArrayUtils.isCollectionEmpty(model.scoreRank)) {
                                emptyView.visibility = View.GONE
                                containerListView.setAdapter(LeaderAdapter(model.scoreRank))
                            } else {
                                emptyView.visibility = View.VISIBLE
                            }
                        }

                        override fun onFailure(error: ResponseError) {
                            loadingBar.visibility = View.INVISIBLE
                            emptyView.visibility = View.VISIBLE
                        }
                    })

                // Fills the point text with the user's own score. A null model or a score of 0 or
                // less shows "0", so a score of -5 also prints "0".
                apiClient.getLeaderboardScore(
                    7,
                    43,
                    livestreamId,
                    accountId,
                    requestToken,
                    object : ResponseCallback<LeaderboardScoreModel> {
                        override fun onSuccess(model: LeaderboardScoreModel?) {
                            if (model != null && model.getScore() > 0) {
                                pointTextView.text = model.getScore().toString()
                            } else {
                                pointTextView.text = "0"
                            }
                        }

                        override fun onFailure(error: ResponseError) {
                            pointTextView.text = "0"
                        }
                    }
                )
            } else if (title == context.getString(R.string.leaderboard_title_two)) {

                val giverPointTextView = pageView.findViewById<View>(R.id.point) as TextView
                val listView = pageView.findViewById<View>(R.id.scrollListView) as ListView
                val loadingBar = pageView.findViewById<View>(R.id.loadBar) as ProgressBar
                val emptyView = pageView.findViewById<View>(R.id.emptyImage) as TextView

                emptyView.text = context.getString(R.string.loading)

                loadingBar.visibility = View.VISIBLE
                // A single request with an empty cursor and no follow-up, so this tab shows only
                // the first page returned.
                apiManager.getUserLeaderboard("",
                    accountId,
                    2,
                    43,
                    100, object : ApiManager.GetUserLeaderboard {
                        override fun onUserLeaderboard(
                            success: Boolean,
                            model: ScoreRankModel?,
                            errorCode: Int
                        ) {
                            loadingBar.visibility = View.INVISIBLE
                            // Unlike the ResponseCallback requests, this callback also reports a
                            // success flag, and it must be true for rows to be shown.
                            if (success && model != null && !ArrayUtils.isCollectionEmpty(model.scoreRank)) {
                                emptyView.visibility = View.GONE
                                listView.adapter =
                                    LeaderAdapter(model.scoreRank)
                            } else {
                                emptyView.visibility = View.VISIBLE
                            }
                        }
                    })

                apiClient.getLeaderboardScore(
                    2,
                    43,
                    livestreamId,
                    accountId,
                    requestToken,
                    object : ResponseCallback<LeaderboardScoreModel> {
                        override fun onSuccess(model: LeaderboardScoreModel?) {
                            if (model != null && model.getScore() > 0) {
                                giverPointTextView.text = model.getScore().toString()
                            } else {
                                giverPointTextView.text = "0"
                            }
                        }

                        override fun onFailure(error: ResponseError) {
                            giverPointTextView.text = "0"
                        }
                    }
                )
            } else if (title == context.getString(R.string.leaderboard_title_three)) {
                // The third tab defers all loading and paging to loadLeaderboard.
                loadLeaderboard()
            }
            return pageView
        }
    }

    /**
     * Requests the next page for the third tab from cursor; the first successful page creates
     * receiverAdapter and later pages are appended to it. It is called again from the reach-end
     * listener and after error code 19.
     */
    private fun loadLeaderboard() {
        // There is no list to fill yet, so it only releases the guard and hides the bar.
        if (pullRefreshView == null) {
            canRequest = true
            loadingBar.visibility = View.GONE
            return
        }

        // A call made while a request is pending, or after the last page, does nothing. It still
        // hides the loading bar.
        if (!canRequest || noMoreData) {
            loadingBar.visibility = View.GONE
            return
        }

        // Cleared before the call so that a reach-end during the request does not start a second
        // one.
        canRequest = false
        apiManager.getUserLeaderboard (
            cursor, accountId, 3, 43,
            20,
        object : ApiManager.GetUserLeaderboard {
            override fun onUserLeaderboard(
                success: Boolean,
                model: ScoreRankModel?,
                errorCode: Int
            ) {
                // If the fragment is no longer added, only the guard is released and no views are
                // touched.
                if (!isAdded) {
                    canRequest = true
                    return
                }
                if (!success || model == null) {
                    // Error code 19 clears the cursor, the end flag, maxRankSeen and the adapter,
                    // then restarts from the first page, so the next success builds a fresh list.
                    if (errorCode == 19) {
                        cursor = ""
                        canRequest = true
                        noMoreData = false
                        maxRankSeen = 0
                        receiverAdapter = null
                        loadLeaderboard()
                        return
                    } else {
                        // Any other failure shows the empty image; rows already in receiverAdapter
                        // stay in place.
                        emptyImage!!.visibility = View.VISIBLE
                    }
                    canRequest = true
                    loadingBar.visibility = View.GONE
                    return
                }
                // An empty page leaves cursor and noMoreData unchanged and only shows the empty
                // image.
                if (model.scoreRank.size <= 0) {
                    emptyImage!!.visibility = View.VISIBLE
                } else {
                    emptyImage!!.visibility = View.GONE
                    // For example, a page returning cursor "abc" makes the next call send "abc",
                    // while a page returning "" sets noMoreData so later calls return early.
                    if (model.getCursor() != "") {
                        cursor = model.getCursor()
                    } else {
                        noMoreData = true
                    }
                    // A listener is built for every page, but only the one built with the first
                    // page is attached. It reads the fragment fields directly, so it always sees
                    // the current paging state.
                    val listener =
                        object : LeaderboardAdapter.GetLeaderboardListener {
                            override fun onReachEnd(rank: Int) {
                                // For example, reaching rank 20 sets maxRankSeen to 20 and loads;
                                // another report of 20 is ignored; rank 40 after the append loads
                                // again.
                                if (maxRankSeen < rank) {
                                    maxRankSeen = rank
                                    if (canRequest && !noMoreData) {
                                        loadLeaderboard()
                                    }
                                }
                            }
                        }
                    // The adapter's own onReachEnd is empty; paging goes only through the listener
                    // passed to setLoadMoreListener. USER presses open the tapped user's profile.
                    if (receiverAdapter == null) {
                        receiverAdapter =
                            LeaderboardAdapter(
                                requireActivity(),
                                model.scoreRank,
                                true,
                                LeaderboardAdapter.LeaderboardAdapterType.RECEIVER,
                                object : LeaderboardAdapter.LeaderboardAdapterListener {
                                    override fun onItemPress(
                                        pressType: LeaderboardAdapter.LeaderboardAdapterListener.PressType,
                                        model: UserModel?
                                    ) {
                                        if (pressType == LeaderboardAdapter.LeaderboardAdapterListener.PressType.USER) {
                                            AppLogic.getInstance().openUserProfile(
                                                activity, GoToUserProfileData(
                                                    model
                                                )
                                            )
                                        }
                                    }

                                    override fun onReachEnd(rank: Int) {}
                                    override fun onLeagueClick(leagueId: String?) {}
                                },
                                ownerKey
                            )
                        receiverAdapter!!.setLoadMoreListener(listener)
                        (pullRefreshView!!.getRefreshableView() as RecyclerView).setAdapter(
                            receiverAdapter
                        )
                    } else {
                        // Rows from later pages are appended to the existing list.
                        receiverAdapter!!.appendList(model.scoreRank)
                    }
                }
                // Reached after both the empty and the filled page branches, so the guard is
                // always released here.
                canRequest = true
                loadingBar.visibility = View.GONE
            }
        })
    }

    /**
     * ListView adapter for the first two tabs. It copies the given list, so later changes to that
     * list do not change its rows.
     */
    internal inner class LeaderAdapter
        (`object`: MutableList<ScoreRankModel.ScoreRank>) :
        BaseAdapter() {

        @JvmField
        val rankItems: MutableList<ScoreRankModel.ScoreRank> = ArrayList(`object`.size)
        private val percentFormat: NumberFormat

        init {
            rankItems.addAll(`object`)
            percentFormat = NumberFormat.getPercentInstance()
        }

        override fun getCount(): Int {
            return rankItems!!.size
        }

        // Rows are read from rankItems by position, so the item is null and the id is 0.
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

            val view: View?
            val holder: LiveGiftViewHolder

            // A new row is inflated with the layoutInflater from init, and its views are looked up
            // once and stored in the tag for reuse.
            if (convertView == null) {
                holder = LiveGiftViewHolder()
                view = PresentBoardRowLiveBinding.inflate(layoutInflater!!, null, false)!!.root
                holder.layoutRow = view.findViewById<View>(R.id.layout) as LinearLayout
                holder.avatarImage = view.findViewById<View>(R.id.thumbnailImage) as ImageView
                holder.nameText = view.findViewById<View>(R.id.nameText) as TextView
                holder.hiddenText = view.findViewById<View>(R.id.hiddenText) as TextView
                holder.rankText = view.findViewById<View>(R.id.rankText) as TextView
                holder.scoreText = view.findViewById<View>(R.id.scoreText) as TextView
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as LiveGiftViewHolder
            }
            // Both are reset on every bind because a recycled row may carry state from an earlier
            // position.
            holder.hiddenText.visibility = View.GONE
            holder.layoutRow.visibility = View.VISIBLE

            // The picture name is prefixed with "THUMBNAIL_" before the CDN helper builds the URL;
            // default_big is used as both the placeholder and the error image.
            val thumb = Singleton.getInstance()
                .getCdnUrl(
                    "THUMBNAIL_" + rankItems!![position]!!.getUserInfo()
                        .getPicture()
                )
            holder.avatarImage.loadCircle(
                thumb,
                R.drawable.default_big,
                R.drawable.default_big
            )
            // Set on every bind, so a recycled row opens the user at its current position.
            holder.avatarImage.setOnClickListener { AppLogic.getInstance().openUserProfile(
                activity,
                GoToUserProfileData(rankItems!![position].getUserInfo())
            ) }

            if (rankItems!![position] != null) {
                holder.nameText.text = rankItems!![position]!!.getUserInfo().getOpenID()
                // Rank is the list position plus one, so server order decides it; position 0 shows
                // "1".
                holder.rankText.text = (position + 1).toString()
                holder.scoreText.text = rankItems!![position]!!.getScore().toString()
            }
            return view
        }

        // Caches one row's views in the row's tag so getView avoids repeated findViewById calls.
        private inner class LiveGiftViewHolder {
            lateinit var layoutRow: LinearLayout
            lateinit var avatarImage: ImageView
            lateinit var nameText: TextView
            lateinit var hiddenText: TextView
            lateinit var rankText: TextView
            lateinit var scoreText: TextView
        }
    }
}
