/*
 * Builds an explore and search screen: a header with admin review buttons and up to six region
 * tiles, a three-column grid of celebrity groups followed by hot users, and a search box that
 * shows matching users. onCreateView inflates the root and a separate header, and
 * onActivityCreated then runs findViews followed by init, which binds the header, starts the
 * region and celebrity requests, sets up the search list and creates the presenter. Typing goes
 * through onSearchTextChanged, which schedules a SearchRunnable on the main-looper handler after a
 * 500 ms pause. That runnable issues the request, and its SearchUsersCallback drops stale replies
 * by comparing its query with currentQuery. Empty results and failures switch the no-data layout
 * to types 2 and 3, and its retry reruns the keyword saved in the presenter.
 */
package com.fenvolor.biz.explore.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.google.gson.Gson
import com.fenvolor.biz.explore.SearchPresenterImpl
import com.fenvolor.biz.explore.customview.ExploreNoDataLayout
import com.fenvolor.biz.explore.interfaces.NewExploreContract
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Constants
import com.ixberel.media17.LiveHotCountryActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.FollowFamersActivity
import com.ixberel.media17.activity.LiveListWithRegionActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.ExploreFamerAdapterV2
import com.ixberel.media17.adapter.recycleview.base.SearchUserAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CelebritiesModel
import com.ixberel.media17.model.LiveRegionModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.adapter.Famer
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.common.model.UserSearchResultModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.recommend.adapter.SearchHotUserAdapter
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SubTabLayout
import com.squareup.otto.Subscribe
import org.koin.java.KoinJavaComponent
import retrofit2.Call

/**
 * Every tag logged in this class uses the prefix "Search", matching this page name; the class also
 * handles the cancel button click and banner clicks.
 */
@GenericLogEventPage(page = "Search")
class ExploreFragmentV2 : com.ixberel.media17.fragment.main.ExploreFragmentV2(),
    View.OnClickListener,
    BannerPagerAdapter.BannerPagerAdapterListener {
    /**
     * Rebuilt by showCelebrities: each celebrity row adds one HEADER item followed by exactly
     * three CONTENT items, padded with empty placeholders, so each row takes four slots. lateinit,
     * so it exists only once celebrities have arrived.
     */
    private lateinit var famerItems: ArrayList<Any>
    private var famerRecycleView: RecyclerView? = null
    private var famerAdapter: ExploreFamerAdapterV2? = null
    private var toast: ToastCompat? = null
    private var subTabLayout: SubTabLayout? = null
    /**
     * Highest adapter position reported through onReachEnd; it is only ever raised, never lowered.
     */
    private var maxReachedPosition = 0
    /**
     * Stays -1 until the posted measurement in findViews runs; onTopOffset uses it as the scroll
     * distance past which the sub tabs hide.
     */
    private var subTabHeight = -1
    private var headerLayout: View? = null
    /**
     * Replaced only by a successful, non-empty region response; entry i belongs to tile
     * regionItemViews[i].
     */
    private var regionLiveStreams: ArrayList<LiveRegionModel> = ArrayList()
    private var regionSectionView: View? = null
    private var openAllRegionsView: View? = null
    private var regionListButton: View? = null
    /**
     * These three arrays each hold six views in tile order, filled by bindRegionViews; being
     * lateinit, reading them before init throws.
     */
    private lateinit var regionItemViews: Array<View?>
    private lateinit var regionNameViews: Array<TextView?>
    private lateinit var regionIconViews: Array<ImageView?>
    private var cancelText: FrameLayout? = null

    /**
     * Needs the root view from onCreateView, so it runs from onActivityCreated; region views live
     * in headerLayout and are bound separately in bindRegionViews.
     */
    private fun findViews() {
        famerRecycleView = requireView().findViewById(R.id.fragment_main_v2_famer_recycler)
        cancelText = requireView().findViewById(R.id.fragment_main_v2_bt_cancel)
        searchResultRecycleView = requireView().findViewById(R.id.recycler_view)
        searchProgressBar = requireView().findViewById(R.id.fragment_main_v2_pb_search)
        noDataLayout = requireView().findViewById(R.id.fragment_main_v2_no_data_layout)
        searchEditText = requireView().findViewById(R.id.fragment_main_v2_et_search)
        subTabLayout = requireView().findViewById(R.id.fragment_main_sub_tabs_layout)
        // The height is read in a posted runnable because before the first layout pass the view
        // reports zero; an exception leaves subTabHeight at -1.
        subTabLayout!!.post(Runnable {
            try {
                subTabHeight = subTabLayout!!.getHeight()
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Attached only when the newSearchFlowEnable flag is off. Gaining focus logs the search button
     * tag and arms shouldHideKeyboard so the next scroll closes the keyboard once; losing focus
     * disarms it.
     */
    private val focusChangeListener: View.OnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                GenericLogEventUtils.tag(
                    GenericLogEventTag.TagBuilder("button_search").prefix("Search")
                        .keyword("button_search").build()
                )
                shouldHideKeyboard = true
                // The extra search page event is logged only when the fragment was created as
                // stand-alone.
                if (standAlone) {
                    LogEventUtil.logSearchPageSearch()
                }
            } else {
                shouldHideKeyboard = false
            }
        }
    }

    /**
     * Registered on the celebrity grid in setupFamerRecycler; of its callbacks only onTopOffset
     * and onScrolled2 do anything.
     */
    private val scrollListener: RecycleViewScrollListener = RecycleViewScrollListener(
        object : RecycleViewScrollListener.ScrollListenerCallback {
            override fun onIdleVisibleRange(
                listener: RecycleViewScrollListener,
                recycleView: RecyclerView,
                firstVisible: Int,
                lastVisible: Int
            ) {
            }

            override fun onDragging(
                listener: RecycleViewScrollListener,
                recycleView: RecyclerView,
                firstVisible: Int,
                lastVisible: Int
            ) {
            }

            override fun onTopOffset(
                listener: RecycleViewScrollListener,
                recycleView: RecyclerView,
                topOffset: Int
            ) {
                // Show or hide sub tabs while scrolling up or down.
                if ((topOffset + 10) >= 0) {
                    showSubTabs()
                } else if ((topOffset + subTabHeight) < 0) {
                    hideSubTabs()
                }
            }

            // Hands the inflated header to the scroll listener, which reports offsets through
            // onTopOffset.
            override fun getHeaderView(): View? {
                return headerLayout
            }

            override fun onScrollDown(
                listener: RecycleViewScrollListener, recycleView: RecyclerView
            ) {
            }

            override fun onScrollUp(
                listener: RecycleViewScrollListener, recycleView: RecyclerView
            ) {
            }

            override fun onScrolled2(listener: RecycleViewScrollListener, recycleView: RecyclerView) {
                // One-shot: the keyboard is hidden on the first scroll after the search box gains
                // focus, then the flag is cleared.
                if (shouldHideKeyboard) {
                    hideKeyboard()
                    shouldHideKeyboard = false
                }
            }
        }
    )

    private var searchProgressBar: ProgressBar? = null
    private var noDataLayout: ExploreNoDataLayout? = null
    private var searchEditText: EditText? = null
    private var searchResultRecycleView: RecyclerView? = null
    /**
     * Main-looper handler created in init and dropped in onDestroyView; while it is null
     * onSearchTextChanged schedules nothing.
     */
    private var searchHandler: Handler? = null
    /**
     * The debounced runnable still waiting on the handler; each keystroke removes it so only the
     * last one within 500 ms fires, and it clears itself when it runs.
     */
    private var pendingSearch: SearchRunnable? = null
    /**
     * Set when a SearchRunnable fires, not when text is typed; SearchUsersCallback ignores any
     * reply whose query differs from it.
     */
    private var currentQuery = ""
    /**
     * Both id lists are logged together in onDestroyView when either is non-empty, then cleared.
     */
    private val clickedUserIds = ArrayList<String?>()
    private val viewedUserIds = ArrayList<String?>()
    /**
     * The in-flight search request; it is cancelled before a new one is issued and on every text
     * change.
     */
    private var searchCall: Call<*> ?= null
    private var searchUserAdapter: SearchUserAdapter? = null
    /**
     * Its contents are replaced under resultsLock in onSuccess, and this same list object is what
     * gets passed to searchUserAdapter.
     */
    private val searchResults = ArrayList<UserSearchResultModel>()
    private var standAlone = false
    private var hasSearched = false
    /**
     * Armed when the search box gains focus and cleared after the keyboard has been hidden once by
     * a scroll.
     */
    private var shouldHideKeyboard = true
    /**
     * True while the box is empty; a reply arriving after the text was cleared is then ignored so
     * results do not reappear.
     */
    private var searchTextEmpty = true
    private val resultsLock = Any()
    /**
     * Resolved from Koin on the first access to value.
     */
    private val logEventManager: Lazy<LogEventManager> =
        KoinJavaComponent.inject(LogEventManager::class.java)
    /**
     * Raised by cancelSearch around its programmatic setText("") so the text watcher does not log
     * a field_input tag for it.
     */
    private var suppressInputLog = false
    private var searchPresenter: SearchPresenterImpl? = null
    /**
     * Fetched once per fragment instance; loadHotUsers does nothing while this list is non-empty.
     */
    private var hotUsers = ArrayList<UserModel>()

    /**
     * Runs on the main looper after the debounce delay: cancels the previous request, logs the
     * keyword if attached, issues the new request, logs the result impression only on the first
     * run for this instance, then records the query as current.
     */
    private inner class SearchRunnable(private val query: String) : Runnable {

        override fun run() {
            if (searchCall != null) {
                searchCall!!.cancel()
                searchCall = null
            }
            if (context != null) {
                logEventManager.value.logSearchKeyword(query)
            }
            val apiClient = apiClient
            if (apiClient != null) {
                searchCall = apiClient.getUserSearchResult(query, SearchUsersCallback(query))
            }
            if (!hasSearched) {
                hasSearched = true
                LogEventUtil.logSearchResultImpression()
            }
            // From this point replies for any earlier query are discarded by SearchUsersCallback.
            currentQuery = query
            pendingSearch = null
        }
    }

    /**
     * Carries the query it was issued for so a reply can be matched against currentQuery.
     */
    private inner class SearchUsersCallback(private val searchQuery: String) : ResponseCallback<List<UserSearchResultModel?>?> {

        override fun onSuccess(data: List<UserSearchResultModel?>?) {
            // Example: "ab" fires, then "abc" fires before the "ab" reply lands; currentQuery is
            // "abc", so the "ab" reply is dropped. A reply after the box was emptied is dropped by
            // the first check.
            if (searchTextEmpty) return
            if (searchQuery != currentQuery) return
            searchCall = null
            // The lock is held only while the list contents are swapped; the UI updates follow
            // outside it.
            synchronized(resultsLock) {
                searchResults.clear()
                if (!ArrayUtils.isCollectionEmpty(data)) {
                    @Suppress("UNCHECKED_CAST")
                    searchResults.addAll(data!! as List<UserSearchResultModel>)
                }
            }
            searchUserAdapter!!.keyword = currentQuery
            showSearchResults(true)
            // No matches: logs the no-result event, shows no-data type 2 and asks the presenter
            // for hot users and suggestions for that empty state. Any match hides the layout and
            // sets type 1.
            if (ArrayUtils.isCollectionEmpty(searchResults)) {
                LogEventUtil.logSearchNoResult(currentQuery)
                noDataLayout!!.setVisibility(View.VISIBLE)
                noDataLayout!!.setNoDataType(2)
                if (searchPresenter != null) {
                    searchPresenter!!.loadHotUsers()
                    searchPresenter!!.loadSuggestions()
                }
            } else {
                noDataLayout!!.setVisibility(View.GONE)
                noDataLayout!!.setNoDataType(1)
            }
        }

        /**
         * Shows the error state (type 3) without the query or empty-text checks of onSuccess, and
         * stores the failed query in the presenter so onRetry can rerun exactly that text.
         */
        override fun onFailure(error: ResponseError) {
            noDataLayout!!.setVisibility(View.VISIBLE)
            noDataLayout!!.setNoDataType(3)
            if (searchPresenter != null) {
                searchPresenter!!.setKeyword(searchQuery)
            }
        }
    }

    /**
     * Created by setFamerListener the first time showCelebrities builds an adapter, then reused by
     * later adapters.
     */
    private var famerAdapterListener: ExploreFamerAdapterV2.ExploreFamerAdapterListener? = null

    /**
     * beforeTextChanged marks inputChanged, which later picks the search_result tag over popular
     * in openUserProfile, and logs a field_input tag unless cancelSearch suppressed it;
     * onTextChanged drives the debounced search.
     */
    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            inputChanged = true
            if (!suppressInputLog) {
                GenericLogEventUtils.tag(
                    GenericLogEventTag.TagBuilder("field_input").prefix("Search")
                        .keyword("field_input").build()
                )
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onSearchTextChanged(s!!)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Reset to false when the text becomes empty, so a profile opened afterwards is tagged as
     * popular again.
     */
    private var inputChanged = false
    /**
     * The tag key and keyword of the most recent profile opening, both set in openUserProfile.
     */
    private var lastEventKey = ""
    private var lastEventKeyword = ""


    /**
     * Order matters: suppressInputLog is raised before setText("") so the watcher skips its log,
     * and that empty text runs onSearchTextChanged, which clears results. The back stack is popped
     * only when embedded and attached.
     */
    private fun cancelSearch() {
        suppressInputLog = true
        LogEventUtil.logSearchCancel(currentQuery)
        GenericLogEventUtils.tag(
            GenericLogEventTag.TagBuilder("button_cancel").prefix("Search")
                .keyword("button_cancel").build()
        )
        searchEditText!!.setText("")

        hideKeyboard()
        if (isAdded && !standAlone) {
            fragmentManager!!.popBackStack()
        }
        suppressInputLog = false
    }

    /**
     * Handles three press types: CONTENT with a Famer opens that user's profile directly, MORE
     * opens FollowFamersActivity with the row title and id, and USER with a UserModel (an appended
     * hot user) fetches fresh user info before opening the profile.
     */
    private fun setFamerListener() {
        famerAdapterListener =
            object : ExploreFamerAdapterV2.ExploreFamerAdapterListener {
                override fun onReachEnd(pos: Int) {
                    if (maxReachedPosition < pos) maxReachedPosition = pos
                }

                override fun onPressed(
                    type: ExploreFamerAdapterV2.ExploreFamerAdapterListener.PressType,
                    item: Any?
                ) {
                    if (type == ExploreFamerAdapterV2.ExploreFamerAdapterListener.PressType.CONTENT) {
                        if (item is Famer) {
                            val user = item.user
                            val context: Context? = context
                            if (context != null) {
                                GenericLogEventUtils.tag(
                                    GenericLogEventTag.TagBuilder("button_user.photo.genre").prefix("Search")
                                        .keyword("button_user.photo.genre")
                                        .component(ComponentType.USER.key, user.userID).build()
                                )
                                AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(user))
                            }
                        }
                    } else if (type == ExploreFamerAdapterV2.ExploreFamerAdapterListener.PressType.MORE) {
                        GenericLogEventUtils.tag(
                            GenericLogEventTag.TagBuilder("button_more").prefix("Search")
                                .keyword("button_more").build()
                        )
                        if (item is Famer) {
                            LogEventUtil.logExploreExpand(item.name)
                            val intent = Intent()
                            intent.setClass(getActivity(), FollowFamersActivity::class.java)
                            intent.putExtra("BUNDLE_FAMER_TITLE_NAME", item.name)
                            intent.putExtra("BUNDLE_FAMER_ID", item.id)
                            startActivity(intent)
                        }
                    } else if (type == ExploreFamerAdapterV2.ExploreFamerAdapterListener.PressType.USER) {
                        if (item is UserModel) {
                            val user = item
                            // Tapping your own user does nothing; other users are fetched again,
                            // and a null reply or a failure shows the user_not_found toast.
                            if (!user.userID.equals(Setting.getUserSetting().getMyUserId())) {
                                if (apiClient != null) {
                                    apiClient.getUserInfo(
                                        user.userID,
                                        object : ResponseCallback<UserModel?> {
                                            override fun onSuccess(user: UserModel?) {
                                                if (user != null) {
                                                    openUserProfile(user)
                                                } else {
                                                    ToastCompat.makeFromText(
                                                        getActivity(),
                                                        getString(R.string.user_not_found),
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }

                                            override fun onFailure(error: ResponseError) {
                                                ToastCompat.makeFromText(
                                                    getActivity(),
                                                    getString(R.string.user_not_found),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        })
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * A null user is ignored. Users with programInfo open the TV show profile inside
     * LoadFragmentActivity, with the user serialized to JSON by Gson; all others are tagged and
     * opened through AppLogic.
     */
    private fun openUserProfile(user: UserModel?) {
        if (user != null) {
            if (user.programInfo != null) {
                val intent = Intent()
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name
                )
                val userGson = Gson().toJson(user)
                intent.putExtra("BUNDLE_USER_MODEL", userGson)
                val bundle = Bundle()
                intent.putExtras(bundle)
                intent.setClass(getActivity(), LoadFragmentActivity::class.java)
                startActivity(intent)
            } else {
                // Example: after typing, a tapped result is tagged
                // "button_user.photo.search_result"; with no input since the box was last empty,
                // it is tagged "button_user.photo.popular".
                lastEventKey =
                    if (inputChanged) "button_user.photo.search_result" else "button_user.photo.popular"
                lastEventKeyword =
                    if (inputChanged) "button_user.photo.search_result" else "button_user.photo.popular"

                GenericLogEventUtils.tag(
                    GenericLogEventTag.TagBuilder(lastEventKey).prefix("Search").keyword(lastEventKeyword)
                        .component(ComponentType.USER.key, user.userID).build()
                )
                AppLogic.getInstance().openUserProfile(getActivity(), GoToUserProfileData(user))
            }
        }
    }

    /**
     * Opens the country list with local regions hidden; the chosen region comes back through
     * onActivityResult under request code 33.
     */
    private val regionMoreClickListener = View.OnClickListener {
        GenericLogEventUtils.tag(
            GenericLogEventTag.TagBuilder("button_region.list").prefix("Search")
                .keyword("button_region.list").build()
        )
        val intent = Intent()
        intent.setClass(getContext(), LiveHotCountryActivity::class.java)
        intent.putExtra("BUNDLE_IS_HIDING_LOCAL", true)
        startActivityForResult(intent, ACTIVITY_COUNTRY_RESULT)
    }

    private val regionClickListener = View.OnClickListener {
        // Finds the tapped tile by identity, then uses the region at the same index; a tile with
        // no matching region entry returns without doing anything.
        for (i in regionItemViews.indices) {
            if (it == regionItemViews[i]) {
                if (regionLiveStreams == null || i >= regionLiveStreams.size) {
                    return@OnClickListener
                }
                GenericLogEventUtils.tag(
                    GenericLogEventTag.TagBuilder("button_region").prefix("Search")
                        .keyword("button_region")
                        .component(ComponentType.REGION.key, regionLiveStreams[i].region).build()
                )
                openRegionLiveList(regionLiveStreams[i].region)
                return@OnClickListener
            }
        }
    }

    /**
     * Sets up the vertical result list, whose first non-idle scroll state hides the keyboard and
     * clears focus once. The newSearchFlowEnable flag decides the mode: when set, the box cannot
     * take focus and a tap opens SearchActivity, so the watcher and inline search are never
     * attached.
     */
    private fun initSearchList() {
        searchResultRecycleView!!.layoutManager =
            LinearLayoutManager(getActivity())
        searchResultRecycleView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (shouldHideKeyboard) {
                        hideKeyboard()
                        searchEditText!!.clearFocus()
                        shouldHideKeyboard = false
                    }
                }
            }
        })
        searchUserAdapter = SearchUserAdapter(requireActivity(), object : SearchUserAdapter.AdapterListener {
            override fun onItemPressed(
                type: SearchUserAdapter.AdapterListener.PressType, pressModel: UserModel,
                keyword: String
            ) {
                if (type == SearchUserAdapter.AdapterListener.PressType.USER) {
                    try {
                        // Ids are added while the size is at most 3, so sizes 0, 1, 2 and 3 each
                        // add one and four ids at most are kept; later clicks are not recorded.
                        if (clickedUserIds.size <= 3) {
                            if (searchResults != null) {
                                clickedUserIds.add(pressModel.userID)
                            }
                        }
                        if (!pressModel.userID.equals(Setting.getUserSetting().getMyUserId())) {
                            // Captures the query at tap time so the click log names the query that
                            // produced the result even if the text changes before the reply.
                            val query = currentQuery
                            if (apiClient != null) {
                                apiClient.getUserInfo(
                                    pressModel.userID,
                                    object : ResponseCallback<UserModel?> {
                                        override fun onSuccess(data: UserModel?) {
                                            if (data != null) {
                                                if (getContext() != null) {
                                                    LogEventUtil.logSearchResultClick(
                                                        query,
                                                        data.userID, keyword
                                                    )
                                                }
                                                openUserProfile(data)
                                            } else {
                                                ToastCompat.makeFromText(
                                                    getActivity(), getString(
                                                        R.string.user_not_found
                                                    ), Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }

                                        override fun onFailure(error: ResponseError) {
                                            ToastCompat.makeFromText(
                                                getActivity(), getString(
                                                    R.string.user_not_found
                                                ), Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    })
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                        LogDog.instance.logThrowable(ex)
                    }
                }
            }
        })
        searchResultRecycleView!!.addItemDecoration(
            DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL
            )
        )
        searchResultRecycleView!!.setAdapter(searchUserAdapter)
        if (DatabaseLogic.getSharedInstance()
                .getAppValue("newSearchFlowEnable", false)
        ) {
            searchEditText!!.isFocusable = false
            searchEditText!!.isFocusableInTouchMode = false
            searchEditText!!.setOnClickListener(View.OnClickListener { v: View? -> openSearchActivity(v) })
        } else {
            searchEditText!!.onFocusChangeListener = focusChangeListener
            searchEditText!!.addTextChangedListener(searchTextWatcher)
        }
    }

    private fun openSearchActivity(view: View?) {
        SearchActivity.start(requireActivity())
    }

    /**
     * Success with rows rebuilds the grid. Success with no rows shows the no-data header only if
     * no adapter exists yet, keeping an earlier grid. Failure shows the no-data header and a
     * connection toast, dismissing any previous one.
     */
    private fun showCelebrities(ok: Boolean, returnValue: CelebritiesModel?) {
        if (ok) {
            if (returnValue != null && returnValue.celebrities.size > 0) {
                val celebrity = returnValue.celebrities
                famerItems = ArrayList()
                for (i in celebrity.indices) {
                    val row = celebrity[i]
                    val headerFamer = Famer(
                        Famer.FamerType.HEADER, row.id,
                        row.name
                    )
                    // Example: a row with 5 users gets show-more and three user cells; a row with
                    // 1 user gets no show-more, one user cell and two empty placeholders.
                    headerFamer.setShowMore(row.users.size > 3)
                    headerFamer.setTitleBgURL(row.titleBgURL)
                    famerItems.add(headerFamer)
                    val users: List<UserModel> = row.users
                    // 0..2 is inclusive, giving three cells per row to match the three grid
                    // columns.
                    for (j in 0..2) {
                        if (j < users.size) {
                            val user = users[j]
                            val itemFamer = Famer(
                                Famer.FamerType.CONTENT, row.id, user
                            )
                            itemFamer.setFrameURL(row.frameURL)
                            famerItems.add(itemFamer)
                        } else {
                            val itemFamer = Famer(
                                Famer.FamerType.CONTENT, row.id
                            )
                            itemFamer.setFrameURL(row.frameURL)
                            famerItems.add(itemFamer)
                        }
                    }
                }
                // Creates ExploreFamerAdapter.
                if (famerAdapterListener == null) {
                    setFamerListener()
                }
                val adapter: ExploreFamerAdapterV2 =
                    ExploreFamerAdapterV2(requireContext(), headerLayout!!, famerItems, 3, famerAdapterListener)
                famerAdapter = adapter
                setupFamerRecycler(famerRecycleView!!, adapter)
                // Hot users are requested only after the adapter exists, because their callback
                // appends to famerAdapter.
                loadHotUsers()
            } else if (famerAdapter == null) {
                showNoDataHeader(headerLayout, famerRecycleView, false)
            }
        } else {
            showNoDataHeader(headerLayout, famerRecycleView, false)
            // getString throws when the fragment is detached, so toast problems are swallowed
            // here.
            try {
                if (toast != null) {
                    toast!!.dismiss()
                }
                toast = ToastCompat.makeFromText(
                    getActivity(),
                    getString(R.string.toast_connection_error),
                    Toast.LENGTH_SHORT
                )
                toast!!.show()
            } catch (ex: java.lang.Exception) {
            }
        }
    }

    /**
     * Requests hot users only when none are cached. On success the lambda parameter shadows the
     * field, hence this@, and the whole field list is appended to the adapter with the false flag.
     */
    private fun loadHotUsers() {
        if (hotUsers.isEmpty()) {
            ApiManager.getHotUsers(
                getActivity(), Setting.getUserSetting().getMyUserId(), 0,
                100, object : ApiManager.GetHotUsersCallback {
                    override fun onResult(
                        ok: Boolean,
                        returnCodeMessage: String?,
                        hotUsers: ArrayList<UserModel>?
                    ) {
                        if (ok) {
                            this@ExploreFragmentV2.hotUsers.addAll(hotUsers!!)
                            famerAdapter!!.appendItemsOptionally(
                                this@ExploreFragmentV2.hotUsers,
                                false
                            )
                        }
                    }
                })
        }
    }

    private fun setupFamerRecycler(
        rv: RecyclerView,
        adapter: ExploreFamerAdapterV2,
    ) {
        // Three-column grid where the adapter header, every UserModel and every fourth famer slot
        // take the full width. With a header, position 1 gives index 0 (full width), positions 2
        // to 4 take one column each, and position 5 gives index 4 (full width).
        rv.setHasFixedSize(true)
        val grideLayoutManager = GridLayoutManager(getContext(), 3)
        grideLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (adapter.isHeaderPosition(position)) {
                    return grideLayoutManager.spanCount
                } else if (adapter.hasHeader()) {
                    if (adapter.items[position] is UserModel) {
                        return grideLayoutManager.spanCount
                    } else {
                        val index = position - 1
                        if (index % 4 == 0) {
                            return grideLayoutManager.spanCount
                        }
                    }
                } else if (adapter.items[position] is UserModel) {
                    return grideLayoutManager.spanCount
                } else { // No header
                    // Without a header the famer headers sit at positions 0, 4, 8 and so on,
                    // because each celebrity row uses four slots.
                    if (position % 4 == 0) {
                        return grideLayoutManager.spanCount
                    }
                }
                return 1
            }
        }
        rv.layoutManager = grideLayoutManager
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        itemAnimator.addDuration = 500
        itemAnimator.removeDuration = 500
        rv.itemAnimator = itemAnimator
        handlePicassoScrollListener(rv)
        rv.setPadding(0, 0, 0, 0)
        // Removing first keeps the listener from being registered twice when celebrities load
        // again on the same RecyclerView.
        rv.removeOnScrollListener(scrollListener) // Remove before.
        rv.addOnScrollListener(scrollListener)
        rv.adapter = adapter
        // Once real data is bound, any pending connection error toast is dismissed.
        if (toast != null) {
            toast!!.dismiss()
            toast = null
        }
    }

    /**
     * Replaces the grid with a single-column adapter showing the header above an empty layout
     * sized to fill the rest of the root, e.g. a root of 1800 and a header of 600 give 1200. Every
     * call here passes false for the black style; any error, including a null header, is logged.
     */
    private fun showNoDataHeader(
        headerView: View?,
        recyclerView: RecyclerView?,
        isPureBlackStyle: Boolean
    ) {
        if (recyclerView == null) {
            return
        }
        try {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(getContext(), 1)
            val noDataLayout = mInflater.inflate(
                R.layout.layout_explore_no_data,
                recyclerView, false
            )
            if (isPureBlackStyle) noDataLayout.setBackgroundColor(Color.parseColor("#000000"))
            val emptyHeight = requireView().measuredHeight - headerView!!.height
            recyclerView.adapter = NoDataHeaderRecycleAdapter(
                headerView, noDataLayout, emptyHeight
            )
        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
        }
    }

    /**
     * Same layout logic as showNoDataHeader but with the no-result layout; loadCelebrities shows
     * it as the placeholder while its request is pending.
     */
    private fun showNoResultHeader(headerView: View?,
                               recyclerView: RecyclerView?,
                               isPureBlackStyle: Boolean) {

        if (recyclerView == null) {
            return
        }
        try {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(getContext(), 1)
            val noDataLayout = this.mInflater.inflate(
                R.layout.layout_explore_no_result,
                recyclerView, false
            )
            if (isPureBlackStyle) {
                noDataLayout.setBackgroundColor(
                    Color.parseColor("#000000")
                )
            }
            val offset: Int = requireView().getMeasuredHeight() - headerView!!.getHeight()
            recyclerView.setAdapter(
                NoDataHeaderRecycleAdapter(
                    headerView, noDataLayout, offset
                )
            )
        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Keeps the inflater in mInflater for the header helpers, and inflates the header separately
     * so it can be handed to the grid adapters as their header view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mInflater = inflater
        headerLayout = inflater.inflate(R.layout.fragment_main_v2_header, container, false)
        return inflater.inflate(
            R.layout.fragment_main_v2, container, false
        )
    }

    /**
     * Order matters: the handler must exist before the watcher can schedule searches, and
     * bindRegionViews must fill the lateinit arrays before loadRegions can reach
     * updateRegionSection. findViews has already supplied the views that loadCelebrities and
     * initPresenter use.
     */
    private fun init() {
        searchHandler = Handler(Looper.getMainLooper())
        cancelText!!.setOnClickListener(this)
        bindRegionViews(headerLayout!!)
        loadRegions()
        loadCelebrities()
        initSearchList()
        initPresenter()
    }

    private fun setupReviewButtons(headView: View) {
        val layoutBtns = headView.findViewById<LinearLayout>(R.id.fragment_main_btn_review_layout)

        // The review buttons appear only when review is enabled and the current user is an admin;
        // each one opens its own review activity through the listener classes.
        if (Constants.REVIEW_ENABLED && Setting.getUserSetting().isAdmin()) {
            layoutBtns.visibility = View.VISIBLE
            val tvLiveStreamReview =
                headView.findViewById<TextView>(R.id.fragment_main_btn_review_live_streams)
            val tvPicturesReveiw =
                headView.findViewById<TextView>(R.id.fragment_main_btn_review_pictures)
            val tvProfilesReview =
                headView.findViewById<TextView>(R.id.fragment_main_btn_review_profiles)
            val tvReviewReports = headView.findViewById<TextView>(R.id.fragment_main_btn_review_reports)

            tvLiveStreamReview.setOnClickListener(ReviewLiveStreamsClickListener(this))
            tvPicturesReveiw.setOnClickListener(ReviewPicturesClickListener(this))
            tvProfilesReview.setOnClickListener(ReviewProfilesClickListener(this))
            tvReviewReports.setOnClickListener(ReviewReportPostsClickListener(this))
        } else {
            layoutBtns.visibility = View.GONE
        }
    }

    private fun bindRegionViews(rootView: View) {
        setupReviewButtons(rootView)
        regionSectionView = rootView.findViewById<View>(R.id.fragment_main_region_section)
        openAllRegionsView = rootView.findViewById<View>(R.id.fragment_main_region_more_view)
        regionListButton = rootView.findViewById<View>(R.id.fragment_main_region_more)
        regionItemViews = arrayOf<View?>(
            rootView.findViewById<View>(R.id.fragment_main_region_first_2X3_layout),
            rootView.findViewById<View>(R.id.fragment_main_region_second_2X3_layout),
            rootView.findViewById<View>(R.id.fragment_main_region_third_2X3_layout),
            rootView.findViewById<View>(R.id.fragment_main_region_fourth_2X3_layout),
            rootView.findViewById<View>(R.id.fragment_main_region_fifth_2X3_layout),
            rootView.findViewById<View>(R.id.fragment_main_region_sixth_2X3_layout)
        )
        regionIconViews = arrayOf<ImageView?>(
            rootView.findViewById<View>(R.id.fragment_main_region_first_image_view) as ImageView,
            rootView.findViewById<View>(R.id.fragment_main_region_second_image_view) as ImageView,
            rootView.findViewById<View>(R.id.fragment_main_region_third_image_view) as ImageView,
            rootView.findViewById<View>(R.id.fragment_main_region_fourth_image_view) as ImageView,
            rootView.findViewById<View>(R.id.fragment_main_region_fifth_image_view) as ImageView,
            rootView.findViewById<View>(R.id.fragment_main_region_sixth_image_view) as ImageView
        )
        regionNameViews = arrayOf<TextView?>(
            rootView.findViewById<View>(R.id.fragment_main_region_first_text_view) as TextView,
            rootView.findViewById<View>(R.id.fragment_main_region_second_text_view) as TextView,
            rootView.findViewById<View>(R.id.fragment_main_region_third_text_view) as TextView,
            rootView.findViewById<View>(R.id.fragment_main_region_fourth_text_view) as TextView,
            rootView.findViewById<View>(R.id.fragment_main_region_fifth_text_view) as TextView,
            rootView.findViewById<View>(R.id.fragment_main_region_sixth_text_view) as TextView
        )

        // The region section stays hidden until updateRegionSection finds at least one region.
        regionSectionView!!.visibility = View.GONE
        regionListButton!!.setOnClickListener(regionMoreClickListener)
        for (regionItemView in regionItemViews) {
            regionItemView!!.setOnClickListener(regionClickListener)
        }
    }

    private fun loadRegions() {
        apiManager.getLiveStreamHotCountryList(object : ApiManager.LiveRegionCallback {
            override fun onLiveRegions(
                ok: Boolean,
                regions: ArrayList<LiveRegionModel>?
            ) {
                // A failed or empty response keeps the previous list, and updateRegionSection
                // still runs and hides the section if the list is empty.
                if (ok && regions != null && regions.size > 0) {
                    regionLiveStreams.clear()
                    regionLiveStreams.addAll(regions)
                }
                updateRegionSection()
            }
        })
    }

    /**
     * Synchronized on the fragment; it shows the no-result placeholder first, then replaces it in
     * showCelebrities when the reply arrives.
     */
    @Synchronized
    private fun loadCelebrities() {
        showNoResultHeader(headerLayout, famerRecycleView, false)

        apiManager.getCelebrities(4, "all") {
                ok: Boolean,
                returnValue: CelebritiesModel?
            -> showCelebrities(ok, returnValue)
        }
    }

    private fun updateRegionSection() {
        // Six or more regions fill six tiles; one to five use three slots. Example: 4 regions fill
        // tiles 0 to 2 and hide the open-all view; 2 regions fill tiles 0 and 1, hide tile 2 and
        // hide the open-all view.
        val visibleCount = if (regionLiveStreams.size >= 6) 6 else 3
        if (regionLiveStreams.size < 1) {
            regionSectionView!!.visibility = View.GONE
            return
        }

        for (i in 0 until visibleCount) {
            if (i < regionLiveStreams.size) {
                var region: String? = regionLiveStreams[i].region
                // The region code is treated as a string resource name; if no such resource
                // exists, getString throws, the exception is logged and the raw code is shown.
                try {
                    region = resources.getString(
                        resources.getIdentifier(
                            region, "string",
                            requireContext().packageName
                        )
                    )
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
                regionIconViews[i]!!.setImageResource(R.drawable.default_image_cf563e)
                regionNameViews[i]!!.text = region
            } else {
                regionItemViews[i]!!.visibility = View.GONE
            }
        }

        if (visibleCount < 6) {
            openAllRegionsView!!.visibility = View.GONE
        }
        regionSectionView!!.visibility = View.VISIBLE
    }

    /**
     * Connects the presenter's view callbacks to the no-data layout: non-empty hot users go to its
     * hot section and following users to its carousel. A selected user is passed to the parent as
     * the fragment result "explore" under the key "user", and isActive reports isAdded.
     */
    private fun initPresenter() {
        searchPresenter =
            SearchPresenterImpl(context, apiClient, object : NewExploreContract.NewExploreView {
                override fun showSearchResults(query: String?, results: List<UserSearchResultModel>?) {

                }

                override fun showUsers(users: java.util.ArrayList<UserModel>?) {
                    // search hot user data, add title
                    if (!(ArrayUtils.isCollectionEmpty(users))) {
                        val list = java.util.ArrayList<Any?>()
                        if (users != null && users.size > 0) {
                            list.add(SearchHotUserAdapter.ItemData(getContext()!!.getString(R.string.common_hot_users)))
                            for (user in users) {
                                list.add(SearchHotUserAdapter.ItemData(user))
                            }
                        }
                        noDataLayout!!.setSearchHotData(users)
                    }
                }

                override fun showFollowingList(followingUsers: java.util.ArrayList<DisplayInfoFollow>?) {
                    if (!(ArrayUtils.isCollectionEmpty(followingUsers))) {
                        noDataLayout!!.setSuggestionCarouselView(followingUsers)
                    }
                }

                override fun showTotalCount(count: Int) {
                }

                override fun showUserProfile(user: UserModel) {
                    val bundle = Bundle()
                    bundle.putSerializable("user", user)
                    parentFragmentManager
                        .setFragmentResult("explore", bundle)
                }

                override fun isActive(): Boolean {
                    return isAdded
                }
            })

        noDataLayout!!.setNoDataListener(object : ExploreNoDataLayout.ExploreNoDataListener {
            override fun onRetry() {
                if (searchPresenter != null) {
                    // Retry sends the keyword saved in onFailure back through onSearchTextChanged,
                    // so it is debounced again like typed text.
                    onSearchTextChanged(searchPresenter!!.getKeyword()!!)
                }
            }

            override fun onUserSelected(user: UserModel?) {
                if (searchPresenter != null) {
                    searchPresenter!!.onUserClicked(user)
                }
            }
        })
    }

    fun hideSubTabs() {
        subTabLayout!!.hide()
    }

    fun showSubTabs() {
        subTabLayout!!.show()
    }


    /**
     * Otto delivers ActivityNotify events here only between the register in onStart and the
     * unregister in onStop; the handler takes no action.
     */
    @Subscribe
    fun receiveActivityNotify(activityNotifyInfo: ActivityNotify) {
    }

    override fun onStart() {
        super.onStart()
        NotifyProvider.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        NotifyProvider.getInstance().unregister(this)
    }

    /**
     * Opens the trending live list for one region code, from either a tile tap or the country list
     * result.
     */
    private fun openRegionLiveList(region: String?) {
        val intent = Intent()
        intent.setClass(
            getActivity(),
            LiveListWithRegionActivity::class.java
        )
        intent.putExtra("BUNDLE_REGION_ID", region)
        intent.putExtra(
            "BUNDLE_LIVESTREAM_TYPE", LiveListWithRegionActivity.LivestreamType.TRENDING.name
        )
        startActivity(intent)
    }

    /**
     * Each call cancels the in-flight request and the pending runnable. Non-empty text shows the
     * list and spinner and schedules a search in 500 ms; empty text clears results and hides
     * everything. Typing "a", "ab", "abc" 100 ms apart fires only "abc", 500 ms after the last
     * key.
     */
    protected fun onSearchTextChanged(s: CharSequence) {
        if (apiClient != null) ApiClient.cancelCall(searchCall)
        val handler = searchHandler
        if (handler != null && pendingSearch != null) handler.removeCallbacks(pendingSearch!!)
        val keyword = s.toString()
        if (keyword.length > 0) {
            searchTextEmpty = false
            searchResultRecycleView!!.setVisibility(View.VISIBLE)
            searchProgressBar!!.setVisibility(View.VISIBLE)
            if (searchHandler != null) {
                pendingSearch = SearchRunnable(keyword)
                searchHandler!!.postDelayed(pendingSearch!!, PENDING_TIME)
            }
        } else {
            searchTextEmpty = true
            noDataLayout!!.setVisibility(View.GONE)
            searchResults.clear()
            if (searchUserAdapter != null) {
                searchUserAdapter!!.showSearchResults(searchResults)
            }
            showSearchResults(false)
            inputChanged = false
        }
    }

    /**
     * Synchronized on the fragment. Showing hides the spinner and pushes searchResults to the
     * adapter; hiding also clears the adapter keyword and closes the keyboard.
     */
    @Synchronized
    internal fun showSearchResults(show: Boolean) {
        run {
            if (show) {
                searchResultRecycleView!!.setVisibility(View.VISIBLE)
                searchProgressBar!!.setVisibility(View.GONE)
                searchUserAdapter!!.showSearchResults(searchResults)
            } else {
                searchResultRecycleView!!.setVisibility(View.GONE)
                if (searchProgressBar!!.getVisibility() != View.GONE) {
                    searchProgressBar!!.setVisibility(View.GONE)
                }
                if (searchUserAdapter != null) {
                    searchUserAdapter!!.keyword = null
                }
                hideKeyboard()
            }
            return
        }
    }

    /**
     * Views are looked up here, after onCreateView has returned the root, and init depends on
     * them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViews()
        init()
    }

    override fun onBannerClick(
        adapter: PagerAdapter, adapterPosition: Int,
        `object`: BannerData.Banners
    ) {
        // Banner clicks are delegated entirely to AppLogic.
        AppLogic.getInstance()
            .handleBannerClick(null, getActivity(), `object`, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing all callbacks stops a pending search from firing after the view is gone; the
        // null handler then blocks new scheduling.
        if (searchHandler != null) {
            searchHandler!!.removeCallbacksAndMessages(null)
            searchHandler = null
        }
        if (clickedUserIds.size > 0 || viewedUserIds.size > 0) {
            LogEventUtil.logSearchUserIds(clickedUserIds, viewedUserIds)
        }
        clickedUserIds.clear()
        viewedUserIds.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from the country list with a non-empty RETURN_REGION opens a
        // region list; anything else is ignored.
        if (requestCode == ACTIVITY_COUNTRY_RESULT && resultCode == Activity.RESULT_OK) {
            val region = data!!.getStringExtra("RETURN_REGION")
            if (region != null && !region.isEmpty()) {
                openRegionLiveList(region)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        /**
         * 33 is the request code matched in onActivityResult; 500 ms is the typing pause before a
         * search fires.
         */
        private const val ACTIVITY_COUNTRY_RESULT = 33
        private const val PENDING_TIME = 500L

        /**
         * standAlone decides whether cancel pops the back stack and whether gaining focus logs the
         * search page event.
         */
        fun create2(standAlone: Boolean): com.ixberel.media17.fragment.main.ExploreFragmentV2 {
            val fragment =
                ExploreFragmentV2()
            fragment.standAlone = standAlone
            return fragment
        }
    }

    /**
     * Lets code that knows only the base fragment type obtain this implementation through create2.
     */
    class Factory : com.ixberel.media17.fragment.main.ExploreFragmentV2.Factory {
        override fun create(standAlone: Boolean): com.ixberel.media17.fragment.main.ExploreFragmentV2 {
            return create2(standAlone)
        }
    }

    override fun onClick(view: View?) {
        // The cancel button is the only view registered with this listener.
        if (view == cancelText) {
            cancelSearch()
        }
    }
}
