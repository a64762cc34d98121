/*
 * Shows three swipeable pages for inviting users into a clan: the user's followers, a gift
 * leaderboard, and an "all" page that lists hot users and switches to search results while the
 * search field has text. onActivityCreated reads the clan id and create flag from the activity
 * intent, inflates three copies of one list layout and hands them to a ViewPager, whose adapter
 * binds each page's child views and starts that page's first load when the page is instantiated.
 * Each page keeps its paging state in fragment fields (cursors, in-flight and end flags), which
 * the network callbacks update; list adapters are created on the first non-empty response and
 * later appended to or refilled. Page selection, from a swipe, a tab click or the posted first
 * call, recolors the tab labels and sends page and tab log events.
 */
package com.ixberel.media17.fragment.clan

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.adapter.clan.ClanInviteFansAdapter
import com.ixberel.media17.adapter.clan.ClanInviteGiftAdapter
import com.ixberel.media17.adapter.clan.ClanInviteSearchAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.Followers
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * Needs the host activity's intent to carry extras; a missing "clanID" leaves clanId null, and
 * every adapter construction passes clanId!!.
 */
class ClanInviteFragment : BaseFragment() {
    private lateinit var app: Story17Application
    private lateinit var inflater: LayoutInflater
    /**
     * Read from the "clanID" extra and passed both to every adapter and to every request made
     * here.
     */
    private var clanId: String? = ""
    /**
     * Chooses in setupActionButton between a visible complete button and a back icon.
     */
    private var fromCreate = true

    private lateinit var loadingBar: ProgressBar
    private lateinit var viewPager: ViewPager
    /**
     * Index order is fixed at 0 follower, 1 gift, 2 all; instantiateItem, pageChangeListener,
     * getPageName, logTabEvent and the tab click classes all rely on these same positions.
     */
    private lateinit var pageViews: MutableList<View>
    private lateinit var followerPage: View
    private lateinit var giftPage: View
    private lateinit var allPage: View
    private lateinit var followerTab: TextView
    private lateinit var giftTab: TextView
    private lateinit var allTab: TextView

    /**
     * Each adapter stays null until its page's first non-empty response; setting one back to null
     * makes the next successful load build a new adapter and attach it to the list.
     */
    private var fansAdapter: ClanInviteFansAdapter? = null
    private var giftAdapter: ClanInviteGiftAdapter? = null
    private var searchAdapter: ClanInviteSearchAdapter? = null
    private lateinit var followerList: ListView
    private lateinit var followerLoading: ProgressBar
    private lateinit var followerEmpty: RelativeLayout
    private lateinit var giftList: ListView
    private lateinit var giftLoading: ProgressBar
    private lateinit var giftEmpty: RelativeLayout
    private lateinit var giftEmptyText: TextView
    private lateinit var allList: ListView
    private lateinit var allLoading: ProgressBar
    private lateinit var allEmpty: RelativeLayout
    private lateinit var allEmptyIcon: ImageView
    private lateinit var allEmptyTitle: TextView
    private lateinit var allEmptyMessage: TextView
    /**
     * Nullable because they are found only when page 2 is instantiated; pages 0 and 2 use
     * searchInput?.let so their keyboard-hide and clear steps do nothing until it exists.
     */
    private var searchBar: RelativeLayout? = null
    private var searchInput: EditText? = null

    private var userId: String? = ""
    /**
     * Empty string requests the first follower page; after each non-empty success it holds the
     * response cursor, and onLoadMore stops once it is empty or null.
     */
    private var followerCursor: String? = ""
    /**
     * True while a follower request is in flight, so onLoadMore from the adapter cannot start a
     * second one.
     */
    private var followerRequesting = false
    /**
     * Set only after a non-empty page has been shown; a failure shows the empty view only while
     * this is false, so earlier rows are not covered.
     */
    private var followerLoaded = false
    /**
     * Empty for the first leaderboard page; a response with an empty cursor sets giftEnded instead
     * of updating it.
     */
    private var giftCursor = ""
    private var giftEnded = false
    /**
     * Works as a lock for loadGiftLeaderboard: cleared when a request starts and set again when
     * its callback finishes.
     */
    private var giftCanLoad = true
    /**
     * Highest page number reported by onNeedMoreUsers; only a larger number triggers a load, so
     * repeated reports for the same page start nothing.
     */
    private var giftLoadedPosition = 0
    /**
     * -1 until the first selection, which lets onPageSelected skip the tab event and page removal
     * on that first call.
     */
    private var currentPage = -1
    /**
     * Hot-user cache, fetched only while empty; search results never go into it, so clearing the
     * query restores hot users without a request.
     */
    private val clanUsers = ArrayList<ClanUsersModel.UsersBean>()
    /**
     * Set when the search text becomes empty and cleared on each non-empty change, so it reflects
     * whether the field was empty at the last change.
     */
    private var searchCancelled = false

    /**
     * Runs after onCreateView, so requireView() already returns the inflated layout that
     * initLoadingBar and setupActionButton search; extras!! fails if the intent has no extras.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        app = requireActivity().application as Story17Application
        inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bundle = requireActivity().intent.extras!!
        clanId = bundle.getString("clanID")
        fromCreate = bundle.getBoolean("isFromCreate")
        initLoadingBar()
        initViews()
        setupActionButton()
        init()

        userId = Setting.getUserSetting().userID
        requireActivity().layoutInflater
        val li = LayoutInflater.from(requireActivity())
        // The three pages share one layout, so each page's children must be found inside its own
        // root in pageViews, not through requireView().
        followerPage = li.inflate(R.layout.clan_infinite_user_list, null)
        giftPage = li.inflate(R.layout.clan_infinite_user_list, null)
        allPage = li.inflate(R.layout.clan_infinite_user_list, null)
        pageViews = ArrayList()
        pageViews.add(followerPage)
        pageViews.add(giftPage)
        pageViews.add(allPage)
        viewPager = requireView().findViewById(R.id.vpager)
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = 0
        // A fresh pager already at item 0 does not report a selection, so one is triggered by
        // hand; posting it runs it after this method has assigned the tab TextViews that
        // onPageSelected recolors.
        viewPager.post { selectFirstPage() }

        val indicator = requireView().findViewById<SmartTabLayout>(R.id.viewpagertab)
        indicator.setViewPager(viewPager)
        // The tab layout is attached to the pager, so page changes, including those from the tab
        // click listeners, reach pageChangeListener through it.
        indicator.setOnPageChangeListener(pageChangeListener)

        followerTab = requireView().findViewById(R.id.user_clans_follower_tab)
        followerTab.setOnClickListener(FollowerTabClick())
        giftTab = requireView().findViewById(R.id.user_clans_gift_tab)
        giftTab.setOnClickListener(GiftTabClick())
        allTab = requireView().findViewById(R.id.user_clans_all_tab)
        allTab.setOnClickListener(AllTabClick())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_clan_invite, container, false)

    private fun initViews() {}
    private fun init() {}
    private fun initLoadingBar() { loadingBar = requireView().findViewById(R.id.loadingBar) }

    /**
     * In the create flow a "complete" button is shown and the icon hidden; otherwise a back icon
     * is shown and the button hidden. Either one finishes the activity.
     */
    private fun setupActionButton() {
        val ic = requireView().findViewById<ImageView>(R.id.ic_action_item)
        val action = requireView().findViewById<Button>(R.id.btn_action_item)
        requireView().findViewById<TextView>(R.id.text_caption).text = getString(R.string.clan_create_guide_invite)
        if (fromCreate) {
            ic.visibility = View.GONE
            action.visibility = View.VISIBLE
            action.text = resources.getString(R.string.complete)
            action.setOnClickListener(FinishButtonClick())
        } else {
            ic.visibility = View.VISIBLE
            ic.setImageResource(R.drawable.ic_btn_back)
            ic.setOnClickListener(FinishIconClick())
            action.visibility = View.GONE
        }
    }

    private fun selectFirstPage() { pageChangeListener.onPageSelected(0) }

    /**
     * reset drops the adapter and restarts from an empty cursor; loadMore=false with an existing
     * adapter only notifies it and sends no request. Otherwise 30 followers are requested from
     * followerCursor. Example: first instantiate sends cursor ""; a reply with cursor "c1" builds
     * the adapter; when the adapter calls onLoadMore, "c1" is non-empty and nothing is in flight,
     * so loadFollowers(true, false) requests from "c1" and appends.
     */
    private fun loadFollowers(loadMore: Boolean, reset: Boolean) {
        if (reset) {
            fansAdapter = null
            followerLoaded = false
            followerCursor = ""
        }
        if (!loadMore && fansAdapter != null) {
            fansAdapter?.notifyDataSetChanged()
            return
        }
        // Set before the request so onLoadMore calls that arrive while it is in flight return
        // early.
        followerRequesting = true
        followerLoading.visibility = View.VISIBLE
        followerEmpty.visibility = View.GONE
        apiClient.getFollowerListByUserId(userId, followerCursor!!, 30, clanId, object : ResponseCallback<Followers> {
            override fun onSuccess(followers: Followers?) {
                followerRequesting = false
                followerLoading.visibility = View.GONE
                // A null or empty response hides the spinner and returns without changing the
                // cursor, the adapter or followerLoaded, and without showing the empty view.
                if (followers == null || ArrayUtils.isCollectionEmpty(followers.followerUserModelList)) return
                followerCursor = followers.cursor
                val users = ArrayList<ClanUsersModel.UsersBean>()
                followers.followerUserModelList.forEach { user ->
                    val bean = ClanUsersModel.UsersBean()
                    bean.level = user.level
                    bean.openID = user.openID
                    bean.name = user.name
                    bean.userID = user.userID
                    // Follower entries carry no contribution, so it is fixed at 0, and the
                    // timestamp is taken from the follow time.
                    bean.contribution = 0L
                    bean.picture = user.picture
                    bean.timestamp = user.followTime
                    bean.clanStatus = user.clanStatus
                    bean.gloryRoadMode = user.gloryRoadMode
                    bean.gloryroadInfo = user.gloryroadInfo
                    users.add(bean)
                }
                // The listener and list binding are set only when the adapter is first built;
                // later pages are appended to the same adapter.
                if (fansAdapter == null) {
                    val adapter = ClanInviteFansAdapter(requireActivity(), clanId!!)
                    fansAdapter = adapter
                    adapter.addUsers(users)
                    adapter.setListener(object : ClanInviteFansAdapter.ClanInviteFanPageListener {
                        override fun onLoadMore(offset: Int) {
                            // Stops paging when the last response had no cursor or a request is
                            // still running.
                            if (TextUtils.isEmpty(followerCursor) || followerRequesting) return
                            loadFollowers(true, false)
                        }
                    })
                    followerList.adapter = adapter
                } else {
                    fansAdapter?.addUsers(users)
                    fansAdapter?.notifyDataSetChanged()
                }
                followerLoaded = true
            }

            // Both outcomes clear followerRequesting, so a failed request does not block later
            // onLoadMore calls.
            override fun onFailure(e: ResponseError?) {
                followerRequesting = false
                followerLoading.visibility = View.GONE
                if (!followerLoaded) followerEmpty.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Shows the spinner before loading; every callback path in loadGiftLeaderboard hides it again.
     */
    private fun resetGiftPage() {
        giftLoading.visibility = View.VISIBLE
        giftEmpty.visibility = View.GONE
        loadGiftLeaderboard()
    }

    /**
     * Fetches up to 100 hot users from offset 0 only when clanUsers is empty; otherwise it refills
     * the list from the cache. Used both when page 2 is built and when the search text is cleared.
     * A failed or empty fetch leaves the cache empty, so the next call fetches again.
     */
    private fun loadHotUsers() {
        allList.visibility = View.VISIBLE
        allEmpty.visibility = View.GONE
        if (clanUsers.size == 0) {
            allLoading.visibility = View.VISIBLE
            ApiManager.getHotUsersInClan(Setting.getUserSetting().userID, 0, 100, clanId, object : ApiManager.GetHotUsersCallback {
                override fun onResult(success: Boolean, error: String?, result: ArrayList<UserModel>?) {
                    allLoading.visibility = View.GONE
                    if (success && result != null) {
                        if (result.size != 0) {
                            allEmpty.visibility = View.GONE
                            // Unlike the follower and gift mappings, the glory-road fields are not
                            // copied here.
                            var x = 0
                            while (x < result.size) {
                                val bean = ClanUsersModel.UsersBean()
                                bean.level = result[x].level
                                bean.openID = result[x].openID
                                bean.name = result[x].name
                                bean.userID = result[x].userID
                                bean.contribution = 0L
                                bean.picture = result[x].picture
                                bean.timestamp = result[x].followTime
                                bean.clanStatus = result[x].clanStatus
                                clanUsers.add(bean)
                                x++
                            }
                            // The same adapter also shows search results, so an existing one is
                            // cleared before the full hot-user cache is added back.
                            val adapter = searchAdapter
                            if (adapter == null) {
                                val searchAdapter1 = ClanInviteSearchAdapter(requireActivity(), clanId!!)
                                searchAdapter = searchAdapter1
                                searchAdapter1.addUsers(clanUsers)
                                allList.setAdapter(searchAdapter1)
                                searchAdapter1.notifyDataSetChanged()
                            } else {
                                adapter.clearUsers()
                                adapter.addUsers(clanUsers)
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            allEmpty.visibility = View.VISIBLE
                            allList.visibility = View.GONE
                            allEmptyTitle.text = getString(R.string.clan_no_hot_users)
                            allEmptyMessage.text = getString(R.string.clan_no_hot_users_message)
                        }
                    } else {
                        allEmpty.visibility = View.VISIBLE
                        allList.visibility = View.GONE
                        allEmptyTitle.text = getString(R.string.clan_no_hot_users)
                        allEmptyMessage.text = getString(R.string.clan_no_hot_users_message)
                    }
                }
            })
        } else {
            // Cache hit: no request and no spinner; the adapter content is replaced with the
            // cached hot users.
            val adapter = searchAdapter
            if (adapter == null) {
                val searchAdapter1 = ClanInviteSearchAdapter(requireActivity(), clanId!!)
                searchAdapter = searchAdapter1
                searchAdapter1.addUsers(clanUsers)
                allList.setAdapter(searchAdapter1)
                searchAdapter1.notifyDataSetChanged()
            } else {
                adapter.clearUsers()
                adapter.addUsers(clanUsers)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // The selected tab gets one text color and the other two share another, so all three are
        // set on every call.
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    followerTab.setTextColor(Color.parseColor("#28232d"))
                    giftTab.setTextColor(Color.parseColor("#736e7a"))
                    allTab.setTextColor(Color.parseColor("#736e7a"))
                }
                1 -> {
                    followerTab.setTextColor(Color.parseColor("#736e7a"))
                    giftTab.setTextColor(Color.parseColor("#28232d"))
                    allTab.setTextColor(Color.parseColor("#736e7a"))
                }
                2 -> {
                    followerTab.setTextColor(Color.parseColor("#736e7a"))
                    giftTab.setTextColor(Color.parseColor("#736e7a"))
                    allTab.setTextColor(Color.parseColor("#28232d"))
                }
            }
            // Logging runs only when the position changes. Example: moving from 0 to 2 sends tag
            // "button_tab.all", removes "Crew_Invite.Follower" and logs "Crew_Invite.All"; the
            // very first selection only logs its page start.
            if (currentPage != position) {
                if (currentPage != -1) {
                    logTabEvent(position)
                    GenericLogEventUtils.removePageForTarget(this@ClanInviteFragment, getPageName(currentPage))
                }
                logPageStart(position)
            }
            currentPage = position
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * The pages are the three fixed views in pageViews, and instantiateItem returns the view
     * itself, which is why isViewFromObject compares by identity.
     */
    private val pagerAdapter = object : PagerAdapter() {
        override fun isViewFromObject(view: View, objectValue: Any): Boolean = view === objectValue

        override fun getCount(): Int = pageViews.size

        override fun destroyItem(container: ViewGroup, position: Int, objectValue: Any) {
            // Removing a page keeps its inflated view in pageViews, so re-instantiating it reuses
            // the same view tree and finds the same children again.
            container.removeView(pageViews[position])
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            // Each instantiation rebinds that page's list, spinner and empty-view fields and
            // starts its load again; pages 0 and 2 first hide the keyboard and clear the search
            // text.
            when (i) {
                0 -> {
                    searchInput?.let { edit ->
                        hideKeyboard2(requireActivity(), edit.windowToken)
                        // Once the text watcher below is registered, clearing the field calls
                        // onTextChanged with empty text, which sets searchCancelled and refills
                        // the list with hot users.
                        edit.setText("")
                    }
                    container.addView(pageViews[i])
                    followerList = pageViews[i].findViewById(R.id.clan_infinite_user_list)
                    followerLoading = pageViews[i].findViewById(R.id.loadingProgressBar)
                    followerEmpty = pageViews[i].findViewById(R.id.clan_empty_view_layout)
                    // With an adapter already present this only notifies it; otherwise it requests
                    // the first follower page.
                    loadFollowers(false, false)
                }
                1 -> {
                    container.addView(pageViews[i])
                    giftList = pageViews[i].findViewById(R.id.clan_infinite_user_list)
                    giftLoading = pageViews[i].findViewById(R.id.loadingProgressBar)
                    giftEmpty = pageViews[i].findViewById(R.id.clan_empty_view_layout)
                    giftEmptyText = pageViews[i].findViewById(R.id.clan_empty_title)
                    // The shared layout's empty title is replaced with the gift-specific message
                    // before the first load.
                    giftEmptyText.text = getString(R.string.clan_no_gift_message)
                    resetGiftPage()
                }
                else -> {
                    searchInput?.let { edit ->
                        hideKeyboard2(requireActivity(), edit.windowToken)
                        edit.setText("")
                    }
                    container.addView(pageViews[i])
                    searchBar = pageViews[i].findViewById(R.id.search_bar)
                    searchInput = pageViews[i].findViewById(R.id.friend_search)
                    // The search bar is part of the shared layout but is made visible only on this
                    // page.
                    searchBar?.setVisibility(View.VISIBLE)
                    allList = pageViews[i].findViewById(R.id.clan_infinite_user_list)
                    allLoading = pageViews[i].findViewById(R.id.loadingProgressBar)
                    allEmpty = pageViews[i].findViewById(R.id.clan_empty_view_layout)
                    allEmptyIcon = pageViews[i].findViewById(R.id.clan_empty_icon)
                    allEmptyTitle = pageViews[i].findViewById(R.id.clan_empty_title)
                    allEmptyMessage = pageViews[i].findViewById(R.id.clan_empty_message)
                    allEmptyIcon.setImageResource(R.drawable.ic_empty_search)
                    loadHotUsers()
                    if (activity != null) {
                        // Sends a search-button tag each time the keyboard reports that it is
                        // shown.
                        KeyboardVisibilityEvent.setEventListener(requireActivity()) { keyboard ->
                            if (keyboard) {
                                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_search").prefix("current").keyword("button_search").build())
                            }
                        }
                    }
                    searchInput?.addTextChangedListener(object : TextWatcher {
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Every non-empty change searches the whole current text from scratch.
                            // Example: typing "ab" sends a request for "a" and then one for "ab",
                            // and whichever reply arrives last fills the list.
                            if (s.toString().length != 0) {
                                searchCancelled = false
                                allLoading.visibility = View.VISIBLE
                                allEmpty.visibility = View.GONE
                                allList.visibility = View.VISIBLE
                                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("field_search").prefix("current").traceApiName("getSearchUsers").keyword("field_search").build())
                                // The query is sent with the same fixed numeric arguments and clan
                                // id on every call.
                                ApiManager.searchUsersInClan(s.toString(), 0, 100, 0, clanId, object : ApiManager.GetSearchUsersCallback {
                                    override fun onResult(success: Boolean, error: String?, result: ArrayList<UserModel>?) {
                                        // Results arriving after the query was cleared are dropped
                                        if (!searchCancelled) {
                                            allLoading.visibility = View.GONE
                                            if (success && result != null) {
                                                val users = ArrayList<ClanUsersModel.UsersBean>()
                                                if (result.size != 0) {
                                                    allEmpty.visibility = View.GONE
                                                    var x = 0
                                                    while (x < result.size) {
                                                        val bean = ClanUsersModel.UsersBean()
                                                        bean.level = result[x].level
                                                        bean.openID = result[x].openID
                                                        bean.name = result[x].name
                                                        bean.userID = result[x].userID
                                                        bean.contribution = 0L
                                                        bean.picture = result[x].picture
                                                        bean.timestamp = result[x].followTime
                                                        bean.clanStatus = result[x].clanStatus
                                                        users.add(bean)
                                                        x++
                                                    }
                                                    // Search results replace the adapter content without
                                                    // touching clanUsers, which keeps the hot-user cache
                                                    // for when the query is cleared.
                                                    val adapter = searchAdapter
                                                    if (adapter == null) {
                                                        val searchAdapter1 = ClanInviteSearchAdapter(requireActivity(), clanId!!)
                                                        searchAdapter = searchAdapter1
                                                        searchAdapter1.addUsers(users)
                                                        allList.setAdapter(searchAdapter1)
                                                        searchAdapter1.notifyDataSetChanged()
                                                    } else {
                                                        adapter.clearUsers()
                                                        adapter.addUsers(users)
                                                        adapter.notifyDataSetChanged()
                                                    }
                                                } else {
                                                    // No matches: the empty view shows the
                                                    // search-specific texts and the list is hidden.
                                                    allEmpty.visibility = View.VISIBLE
                                                    allEmptyTitle.text = getString(R.string.clan_no_search_users)
                                                    allEmptyMessage.text = getString(R.string.clan_no_search_users_message)
                                                    allList.visibility = View.GONE
                                                }
                                            } else {
                                                allEmpty.visibility = View.VISIBLE
                                                allEmptyTitle.text = getString(R.string.clan_no_search_users)
                                                allEmptyMessage.text = getString(R.string.clan_no_search_users_message)
                                                allList.visibility = View.GONE
                                            }
                                        } else {
                                            // A dropped result still hides the spinner that this
                                            // request showed.
                                            allLoading.visibility = View.GONE
                                        }
                                    }
                                })
                            } else {
                                // Marks in-flight searches as stale before refilling the list with
                                // hot users.
                                searchCancelled = true
                                loadHotUsers()
                            }
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun afterTextChanged(s: Editable?) {}
                    })
                }
            }
            return pageViews[i]
        }
    }

    /**
     * Requests 20 leaderboard entries from giftCursor, but only when giftCanLoad is set and the
     * end has not been reached. Example: cursor "" returns 20 entries with cursor "g1", so "g1" is
     * kept and the adapter is built; when the adapter later reports page 1, giftLoadedPosition
     * rises from 0 to 1 and a request is sent from "g1"; a reply with an empty cursor sets
     * giftEnded.
     */
    private fun loadGiftLeaderboard() {
        if (giftCanLoad && !giftEnded) {
            // Cleared before the request so a second call, for example from onNeedMoreUsers,
            // returns early.
            giftCanLoad = false
            giftEmpty.visibility = View.GONE
            if (activity == null) return
            apiManager.getUserClanLeaderboard(giftCursor, Setting.getUserSetting().userID, 1, 2, 20, clanId, object : ApiManager.GetUserLeaderboard {
                override fun onUserLeaderboard(success: Boolean, result: ScoreRankModel?, status: Int) {
                    if (success && result != null) {
                        if (result.scoreRank.size > 0) {
                            giftEmpty.visibility = View.GONE
                            // An empty cursor marks the last page, and no further loads are
                            // started after it.
                            if (result.cursor != "") {
                                giftCursor = result.cursor
                            } else {
                                giftEnded = true
                            }
                            val users = ArrayList<ClanUsersModel.UsersBean>()
                            for (x in 0 until result.scoreRank.size) {
                                val bean = ClanUsersModel.UsersBean()
                                bean.level = result.scoreRank[x].userInfo.level
                                // openID is filled from the entry's displayName, not from an
                                // openID field.
                                bean.openID = result.scoreRank[x].userInfo.displayName
                                bean.name = result.scoreRank[x].userInfo.name
                                bean.userID = result.scoreRank[x].userInfo.userID
                                // The score passes through toInt() before widening to Long, so the
                                // stored contribution is limited to the Int range.
                                bean.contribution = result.scoreRank[x].score.toInt().toLong()
                                bean.picture = result.scoreRank[x].userInfo.picture
                                bean.clanStatus = result.scoreRank[x].userInfo.clanStatus
                                bean.gloryRoadMode = result.scoreRank[x].userInfo.gloryRoadMode
                                bean.gloryroadInfo = result.scoreRank[x].userInfo.gloryroadInfo
                                users.add(bean)
                            }
                            // Built on every non-empty page but attached only when the adapter is
                            // first created.
                            val pageListener = object : ClanInviteGiftAdapter.ClanInviteGiftPageListener {
                                override fun onNeedMoreUsers(page: Int) {
                                    if (giftLoadedPosition < page) {
                                        giftLoadedPosition = page
                                        if (giftCanLoad && !giftEnded) loadGiftLeaderboard()
                                    }
                                }
                            }
                            if (giftAdapter == null) {
                                if (activity != null) {
                                    val adapter = ClanInviteGiftAdapter(requireActivity(), clanId!!)
                                    giftAdapter = adapter
                                    adapter.addUsers(users)
                                    adapter.setPageListener(pageListener)
                                    giftList.setAdapter(adapter)
                                } else {
                                    giftEmpty.visibility = View.VISIBLE
                                }
                            } else {
                                giftAdapter?.addUsers(users)
                                giftAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            // An empty page shows the empty view and leaves the cursor and end
                            // flag unchanged.
                            giftEmpty.visibility = View.VISIBLE
                        }
                    } else if (status == 19) {
                        // Restart the leaderboard from the first page
                        giftCursor = ""
                        // The lock must be reopened before the recursive call, since its guard
                        // requires it; dropping the adapter makes the first page of the new run
                        // build a fresh one and attach it to the list.
                        giftCanLoad = true
                        giftEnded = false
                        giftLoadedPosition = 0
                        giftAdapter = null
                        loadGiftLeaderboard()
                    } else {
                        giftEmpty.visibility = View.VISIBLE
                    }
                    // Every callback path reopens the lock and hides the spinner, whatever the
                    // outcome.
                    giftCanLoad = true
                    giftLoading.visibility = View.GONE
                }
            })
            return
        }
        // Reached when no request may start (one in flight or the end reached): reopens the lock,
        // hides the spinner and shows the empty view.
        giftCanLoad = true
        giftLoading.visibility = View.GONE
        giftEmpty.visibility = View.VISIBLE
    }

    /**
     * Logs the page name for this fragment and flushes right away.
     */
    private fun logPageStart(position: Int) {
        val name = getPageName(position)
        GenericLogEventUtils.logWithKey(this, name)
        GenericLogEventUtils.flush()
    }

    /**
     * Key and keyword are the same string; a position outside 0 to 2 sends both as empty strings.
     */
    private fun logTabEvent(position: Int) {
        var key = ""
        var keyword = ""
        when (position) {
            0 -> {
                key = "button_tab.follower"
                keyword = key
            }
            1 -> {
                key = "button_tab.giftboard"
                keyword = key
            }
            2 -> {
                key = "button_tab.all"
                keyword = key
            }
        }
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(key).prefix("current").keyword(keyword).build())
    }

    /**
     * Returns "none" for any other value, including the initial -1.
     */
    private fun getPageName(currentPage: Int): String =
        when (currentPage) {
            0 -> "Crew_Invite.Follower"
            1 -> "Crew_Invite.GiftBoard"
            2 -> "Crew_Invite.All"
            else -> "none"
        }

    /**
     * Removes the current page's log entry only if some page has been selected, then flushes.
     */
    override fun onRemoveGenericLogEventPage() {
        if (currentPage != -1) {
            GenericLogEventUtils.removePageForTarget(this, getPageName(currentPage))
            GenericLogEventUtils.flush()
        }
    }

    /**
     * Setting currentItem lets the pager report the change, so recoloring and logging happen in
     * pageChangeListener and not here.
     */
    private inner class FollowerTabClick : View.OnClickListener {
        override fun onClick(v: View) { viewPager.currentItem = 0 }
    }

    private inner class GiftTabClick : View.OnClickListener {
        override fun onClick(v: View) { viewPager.currentItem = 1 }
    }

    private inner class AllTabClick : View.OnClickListener {
        override fun onClick(v: View) { viewPager.currentItem = 2 }
    }

    /**
     * The complete button and the back icon both just finish the host activity.
     */
    private inner class FinishButtonClick : View.OnClickListener {
        override fun onClick(v: View) { requireActivity().finish() }
    }

    private inner class FinishIconClick : View.OnClickListener {
        override fun onClick(v: View) { requireActivity().finish() }
    }

    companion object {
        @JvmStatic
        fun hideKeyboard2(context: Context, windowToken: IBinder?) {
            val mgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
