/*
 * Hosts the Explore screen: a tabbed pager of recommendation pages under a non-draggable app bar,
 * with a search box that runs an inline user search or opens a separate search screen, depending
 * on a stored flag. The fragment finds its views in onViewCreated, then builds the two presenters
 * and wires listeners in onActivityCreated. Typing drives SearchPresenterImpl, which reports back
 * through the shared exploreView callback object that switches between progress, results and the
 * no-data layout. Clicks on the cancel label and overlay pass through aroundClickLog, which sends
 * analytics tags before handleClickTarget applies the click.
 */
package com.fenvolor.biz.explore.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.fenvolor.biz.explore.NewExplorePresenterImpl
import com.fenvolor.biz.explore.SearchPresenterImpl
import com.fenvolor.biz.explore.customview.ExploreNoDataLayout
import com.fenvolor.biz.explore.interfaces.NewExploreContract
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getGenericLogComponentId
import com.fenvolor.core.logevent.generic.extensions.getGenericLogComponentType
import com.fenvolor.core.logevent.generic.extensions.getGenericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getGenericLogPrefix
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.recycleview.base.SearchUserAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.model.UserSearchResultModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.recommend.adapter.SearchHotUserAdapter
import com.ixberel.media17.modules.recommend.fragment.RecommendFragment
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SlidingTabLayout
import com.squareup.otto.Subscribe

import java.lang.reflect.Method

import kotlin.Lazy

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.koin.java.KoinJavaComponent

/**
 * The page annotation names this fragment's analytics page. The search state is kept in view
 * visibility and the presenter's active flag: the cancel label is visible exactly while the box
 * holds text, the overlay while the box has focus, and the result container while a query is
 * shown.
 */
@GenericLogEventPage(page = "Explore.Follow")
class NewExploreFragment : BaseFragment(), View.OnClickListener , OnBackPressedListener {

    /**
     * Only assigned when the presenter returns at least one tab, so it can stay uninitialized.
     */
    private lateinit var pagerAdapter: ExplorePagerAdapter
    private lateinit var explorePresenter: NewExplorePresenterImpl
    private lateinit var searchPresenter: SearchPresenterImpl
    private lateinit var viewPager: ViewPager
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchUserAdapter: SearchUserAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var resultContainer: FrameLayout
    private lateinit var cancelView: TextView
    private lateinit var backButton: ImageView
    private lateinit var searchEditText: EditText
    /**
     * Dimming layer shown while the box has focus and there is no text; tapping it leaves search
     * mode.
     */
    private lateinit var searchOverlay: View
    private lateinit var noDataLayout: ExploreNoDataLayout

    /**
     * Replaced in init by the presenter's tab list, and that same list is handed to the pager
     * adapter.
     */
    private var pageNames: ArrayList<String> = ArrayList()
    /**
     * Read from the "isFromHome" argument; when set in the inline flow, the box takes focus and
     * opens the keyboard on start.
     */
    private var isFromHome: Boolean = false
    /**
     * Read from the "isBackButtonShow" argument; it shows the header back button and lets
     * onBackPressed pop the activity's back stack.
     */
    private var isBackButtonShown = false
    /**
     * Koin resolves the manager only on first access of the Lazy.
     */
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(LogEventManager::class.java)

    /**
     * One callback object serves both presenters, so search and explore results land in the same
     * views.
     */
    private val exploreView: NewExploreContract.NewExploreView = object : NewExploreContract.NewExploreView {
        override fun showUsers(list: ArrayList<UserModel>?) {
            // A null or empty list leaves the hot-user section as it was.
            if (list == null || ArrayUtils.isCollectionEmpty(list)) return
            val arrayList = arrayListOf<SearchHotUserAdapter.ItemData>()
            if(list.size > 0){
                arrayList.add(SearchHotUserAdapter.ItemData(context!!.getString(R.string.explore_hot_user)))
                for (user in list) {
                    arrayList.add(SearchHotUserAdapter.ItemData(user))
                }
            }
            noDataLayout.setSearchHotData(list)

        }

        override fun showSearchResults(keyword: String?, list: List<UserSearchResultModel>?) {
            // Results are applied only while the cancel label is visible, which onTextChanged
            // keeps true exactly while the box holds text; results arriving after the text was
            // cleared are dropped.
            if (cancelView.visibility == View.VISIBLE) { // check edit text state is {user input not empty}
                resultContainer.isVisible = true
                noDataLayout.isVisible = false
                progressBar.isVisible = false
                // The list replaces the progress bar that onTextChanged showed when the query
                // started.
                recyclerView.isVisible = true
                searchUserAdapter.keyword = keyword
                searchUserAdapter.showSearchResults(list.orEmpty())
            }
        }

        // Each known state sets the no-data layout type; other values change nothing.
        override fun showTotalCount(state: Int) {
            when (state) {
                1 -> {
                    noDataLayout.isVisible = false
                    noDataLayout.setNoDataType(1);
                }
                // In this state the no-data layout is shown, hot users and suggestions are
                // reloaded to fill it, and the current box text is logged as a search with no
                // result.
                2 -> {
                    noDataLayout.isVisible = true
                    noDataLayout.setNoDataType(2);
                    if (searchPresenter != null) {
                        searchPresenter.loadHotUsers()
                        searchPresenter.loadSuggestions()
                    }
                    LogEventUtil.logSearchNoResult(searchEditText.text.toString())
                }
                3 -> {
                    noDataLayout.isVisible = true
                    noDataLayout.setNoDataType(3);
                }
                else -> {
                }
            }
        }

        // The chosen user goes to the parent fragment manager under the "explore" key, so
        // whichever listener the parent registered for that key opens the profile.
        override fun showUserProfile(model: UserModel) {
            val bundle = Bundle()
            bundle.putSerializable("user", model)
            parentFragmentManager.setFragmentResult("explore", bundle)
        }

        override fun showFollowingList(list: ArrayList<DisplayInfoFollow>?) {
            if (list == null || ArrayUtils.isCollectionEmpty(list)) return
            noDataLayout.setSuggestionCarouselView(list)
        }

        // Presenters can check this before updating views; it is false once the fragment is
        // detached.
        override fun isActive(): Boolean {
            return isAdded
        }
    }

    /**
     * Focus on the search box is what enters and leaves search mode.
     */
    private val focusListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            // Gaining focus expands the app bar so the box stays visible, opens the keyboard,
            // marks the search active, records the "Explore.Search" page key, sends the page and a
            // search-button tag, and shows the overlay.
            if (hasFocus) { // edit text focused
                appBarLayout.setExpanded(true)
                showKeyboard()
                searchPresenter.setSearchActive(true)
                GenericLogEventUtils.logWithKey(this@NewExploreFragment, "Explore.Search")
                GenericLogEventUtils.sendPage()
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_search").prefix("Explore.Search").keyword("button_search").build())
                searchOverlay.isVisible = true
                LogEventUtil.logExploreSearch()
            } else { // out of edit text focus
                searchPresenter.setSearchActive(false)
                searchOverlay.isVisible = false
                // The "Explore.Search" key stays while a query is on screen (cancel or progress
                // shown), so only an empty, unfocused box drops it.
                if (!cancelView.isShown && !progressBar.isShown) {
                    GenericLogEventUtils.removeWithKey(this@NewExploreFragment, "Explore.Search")
                }
            }
        }
    }

    /**
     * Set by the cancel click around clearSearchText so the resulting text change sends no input
     * tag.
     */
    private var cancelInProgress = false
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (!cancelInProgress) {
                // Every edit, including each keystroke, sends a field-input tag unless the change
                // comes from cancel.
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("field_input").prefix("current").keyword("field_input").build())
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Each non-empty change starts a new search with the full text; progress shows and the
            // list hides until showSearchResults arrives. For example, typing "ab" calls search
            // twice, with "a" and then "ab".
            if (s != null && s.isNotEmpty()) { // check user input not empty
                cancelView.isVisible = true
                noDataLayout.isVisible = false
                searchOverlay.isVisible = false
                resultContainer.isVisible = true
                progressBar.isVisible = true
                recyclerView.isVisible = false
                searchPresenter.search(s)
            } else { // case where len == 0
                cancelView.isVisible = false
                resultContainer.isVisible = false
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Order matters: views are already found in onViewCreated, presenters must exist before init
     * because init reads tabs from one and installs listeners that call the other.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresenters()
        init()
        LogEventUtil.logExplorePageImpression()
    }

    /**
     * Back is consumed in stages: first it leaves search mode, then it clears a shown query, then
     * it pops the activity's back stack if the header back button is shown; otherwise false lets
     * the host handle it.
     */
    override fun onBackPressed(): Boolean {
        if (searchPresenter.isSearchActive()) { // if edit text is active
            exitSearchMode() // out edit text focus
            return true
        } else if (resultContainer.isShown) { // if {result container} is shown
            clearSearchText()
            return true
        } else {
            if (isBackButtonShown) {
                requireActivity().supportFragmentManager.popBackStack()
                return true
            }
        }
        return false
    }

    /**
     * Builds a join point for this call and routes it through aroundClickLog, which logs the click
     * and then applies it via handleClickTarget.
     */
    override fun onClick(v: View?) {
        val point = Factory.makeJP(clickStaticPart, this, this, v)
        aroundClickLog(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_explore_v3, container, false)
    }

    /**
     * Unregistering here pairs with the register in onResume so the bus only delivers while the
     * fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
        NotifyProvider.getInstance().unregister(this)
    }

    /**
     * Removing the page also drops the search key that the focus listener may have left.
     */
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.removeWithKey(this@NewExploreFragment, "Explore.Search")
    }

    override fun onResume() {
        super.onResume()
        NotifyProvider.getInstance().register(this)
        // Re-expands the app bar on every resume so the search box is not left collapsed.
        appBarLayout.setExpanded(true)
    }

    /**
     * The isInitialized checks cover this callback running before findViews has assigned the
     * views. The search key is restored when a query is on screen.
     */
    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        if (this::cancelView.isInitialized && cancelView.isShown) {
            GenericLogEventUtils.logWithKey(this@NewExploreFragment, "Explore.Search")
        } else if (this::progressBar.isInitialized && progressBar.isShown) {
            GenericLogEventUtils.logWithKey(this@NewExploreFragment, "Explore.Search")
        }
        LogEventUtil.logAfExplorePage()
    }

    override fun onViewCreated(@NonNull view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
    }

    /**
     * Subscriber for activity notifications posted on the NotifyProvider bus while the fragment is
     * resumed.
     */
    @Subscribe
    fun receiveActivityNotify(notify: ActivityNotify) {
    }

    private fun applyTabColors() {
        tabLayout.apply {
            setTextColorResource(R.color.default_text_color)
            setUnderlineColorResource(R.color.live_gray)
            setIndicatorColorResource(R.color.default_text_color)
        }
    }

    private fun init() {
        // Missing arguments keep the current field values as defaults.
        arguments?.let { bundle ->
            isFromHome = bundle.getBoolean("isFromHome", isFromHome)
            isBackButtonShown = bundle.getBoolean("isBackButtonShow", isBackButtonShown)
        }

        // Reuses the app bar's existing behaviour or creates one, and makes its drag callback
        // refuse every drag, so touching the bar itself never scrolls it.
        fun getDisableDraggableAppbarBehavior(): CoordinatorLayout.Behavior<AppBarLayout> {
            val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            var behavior = params.behavior as AppBarLayout.Behavior?
            if (behavior == null) {
                behavior = AppBarLayout.Behavior();
            }
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    // Returning false prevents dragging the app bar
                    return false
                }
            })

            return behavior
        }

        // Reassigning layoutParams below is what makes the view pick up the new behaviour.
        val layoutParams: CoordinatorLayout.LayoutParams =
            (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams)
                .apply {
                    behavior = getDisableDraggableAppbarBehavior()
                }

        appBarLayout.layoutParams = layoutParams

        pageNames = explorePresenter.getExploreTabs()
        // With no tabs, neither the pager nor its colours are set up.
        if (ArrayUtils.isCollectionNotEmpty(pageNames)) {
            initViewPager()
            applyTabColors()
        }

        if (isBackButtonShown) {
            backButton.isVisible = true
            backButton.setOnClickListener(this@NewExploreFragment::onBackClicked)
        }
        initRecyclerView()
        cancelView.setOnClickListener(this)
        searchOverlay.setOnClickListener(this)
        noDataLayout.setNoDataListener(object : ExploreNoDataLayout.ExploreNoDataListener {
            override fun onUserSelected(user: UserModel?) {
                if (searchPresenter != null) {
                    searchPresenter.onUserClicked(user)
                }
            }

            override fun onRetry() {
                if (searchPresenter != null) {
                    // Get the last keyword
                    searchPresenter.search(searchPresenter.getKeyword())
                }
            }
        })

        // Chooses between the two search flows; the stored value defaults to false.
        var isNewSearchFlowEnable =
            DatabaseLogic.getSharedInstance().getAppValue("newSearchFlowEnable", false)

        if (isNewSearchFlowEnable == true) {

            // In the new flow the box cannot take focus or text, so a tap only launches
            // SearchActivity and none of the inline listeners are installed.
            searchEditText.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                setOnClickListener(this@NewExploreFragment::openSearchActivity)
            }
        } else {
            searchEditText.apply {
                addTextChangedListener(textWatcher)
                onFocusChangeListener = focusListener
                setOnEditorActionListener(this@NewExploreFragment::onSearchEditorAction)
                // requestFocus fires focusListener, which already marks search active and shows
                // the keyboard.
                if (isFromHome) {
                    requestFocus()
                    callOnClick()
                    showKeyboard()
                }
            }
        }
    }

    private fun initViewPager() {
        pagerAdapter = ExplorePagerAdapter(childFragmentManager, pageNames)
        viewPager.apply {
            // Keeping every page offscreen means no tab's fragment is destroyed while switching.
            offscreenPageLimit = pageNames.size
            adapter = pagerAdapter
        }
        tabLayout.apply {
            setViewPager(viewPager)
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // The presenter is told about each selected tab index.
                override fun onPageSelected(position: Int) {
                    explorePresenter.onTabSelected(position)
                }

            })
            // A single tab hides the tab strip.
            visibility = if (pageNames.size == 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * requireView is valid here because this runs from onViewCreated; every lateinit view besides
     * the pager adapter gets its value here.
     */
    private fun findViews() {
        backButton = requireView().findViewById(R.id.back_btn)
        searchEditText = requireView().findViewById(R.id.search_edit_text)
        cancelView = requireView().findViewById(R.id.cancelView)
        viewPager = requireView().findViewById(R.id.explore_container)
        appBarLayout = requireView().findViewById(R.id.app_bar_layout)
        tabLayout = requireView().findViewById(R.id.tabs)
        recyclerView = requireView().findViewById(R.id.search_result_list_recycler_view)
        progressBar = requireView().findViewById(R.id.home_top_search_user_progress)
        searchOverlay = requireView().findViewById(R.id.search_overlay)
        resultContainer = requireView().findViewById(R.id.result_container)
        noDataLayout = requireView().findViewById(R.id.explore_no_data_layout)
    }


    /**
     * Clearing focus also fires focusListener's loss branch, which repeats the inactive flag and
     * overlay hiding and may drop the search key.
     */
    private fun exitSearchMode() {

        searchPresenter.setSearchActive(false)
        hideKeyboard()
        searchOverlay.isVisible = false
        searchEditText.clearFocus()
    }

    private fun clearSearchText() {
        // Setting empty text runs onTextChanged's empty branch, hiding the cancel label and result
        // area before search mode ends.
        searchEditText.setText("")
        resultContainer.isVisible = false
        exitSearchMode()
    }

    private fun initPresenters() {
        explorePresenter = NewExplorePresenterImpl(requireContext(), exploreView)

        searchPresenter = SearchPresenterImpl(requireContext(), apiClient, exploreView)

    }


    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state other than idle (0) closes the keyboard, so dragging the results
                // dismisses input.
                if (newState != 0 && searchPresenter.isSearchActive()) {
                    exitSearchMode()
                }
            }
        })
        searchUserAdapter = SearchUserAdapter(requireActivity(), object : SearchUserAdapter.AdapterListener {
            override fun onItemPressed(pressType: SearchUserAdapter.AdapterListener.PressType, userModel: UserModel, targetName: String) {
                if (searchUserAdapter != null) {
                    // Each press sends a user-photo tag carrying the user's id, then the presenter
                    // gets the press with the keyword the shown results belong to.
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_user.photo").prefix("current").keyword("button_user.photo").component(ComponentType.USER.key, userModel.getUserID()).build())
                    searchPresenter.onItemPress(pressType, userModel, searchUserAdapter.keyword, targetName)
                }
            }
        })
        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
        recyclerView.adapter = searchUserAdapter
        // Results stay hidden until the first non-empty query.
        resultContainer.isVisible = false
        
    }

    // Callback to back btn on fragment header
    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    private fun openSearchActivity(view: View?) {

        SearchActivity.start(requireActivity())
    }

    /**
     * The search key only closes the keyboard and leaves search mode, since searching already ran
     * on each text change; returning true consumes the action.
     */
    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            exitSearchMode()

            return true
        }
        return false
    }

    private companion object {

        /**
         * Applies the click by comparing the view with the fragment's own views; any other view
         * does nothing.
         */
        fun handleClickTarget(fragment: NewExploreFragment, view: View?, joinPoint: JoinPoint?) {
            when (view) {
                fragment.cancelView -> {
                    // The flag spans clearSearchText so its text change is not tagged as input;
                    // the cancel tag and the discarded query are logged first.
                    fragment.cancelInProgress = true
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("button_cancel").prefix("current").keyword("button_cancel").build())
                    fragment.searchEditText?.let {
                        LogEventUtil.logSearchCancel(it.text.toString())
                    }
                    fragment.clearSearchText()
                    fragment.cancelInProgress = false
                }
                fragment.searchOverlay -> {
                    fragment.exitSearchMode()
                }
            }
        }

        /**
         * Every path calls handleClickTarget, so the click is applied whether logging is skipped,
         * done or throws.
         */
        private fun aroundClickLog(fragment: NewExploreFragment, v: View?, joinPoint: JoinPoint?, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                var pageName: String? = null
                val methodSignature = proceedingJoinPoint.getSignature() as MethodSignature?
                val args = proceedingJoinPoint.getArgs()
                // The first argument is the clicked view passed into the join point by onClick.
                val view = args[0] as View
                var method: Method? = null
                methodSignature?.let {
                    method = it.method
                    // A method marked DeprecatedGenericLogEvent skips the generic event entirely.
                    if (method?.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) == true) {
                        handleClickTarget(fragment, v, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method?.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method?.isAnnotationPresent(GenericLogEventCurrentPage::class.java) == true) {
                        // The current-page annotation takes the last entry of the page path, or
                        // null when the path is empty.
                        pageName = GenericLogEventManager.getInstance().getPath().let {
                            if (it.isNotEmpty()) {
                                it.last()
                            } else null
                        }
                    } else if (method?.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) == true) {
                        val indexOpenWikiView = method?.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (view.id != View.NO_ID) {
                            // Skips the generic event only when the clicked view's id is among the
                            // annotation's listed ids.
                            if (indexOpenWikiView?.resIds?.contains(view.id) == true) {
                                handleClickTarget(fragment, v, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method?.name} is return")
                                return
                            }
                        }
                    }
                }

                // The resource entry name is the event's view id; a view without an id yields
                // null, and then no event is sent.
                val viewId = if (view.id != View.NO_ID) {
                    view.resources.getResourceEntryName(view.id).also {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else null}")
                    null
                }

                // Without an annotation-chosen page, the manager resolves the page from the target
                // and view.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.getTarget(), view)
                }

                val keyword = view.getGenericLogKeyword()
                // A view with its own keyword but no resolved page falls back to the aspect's
                // current log event page.
                if (keyword?.isNotEmpty() == true && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }

                var displayPageName = pageName
                // A registered redirect replaces the page name shown in the event.
                pageName?.let {
                    val tempPageName = GenericLogEventManager.getInstance().getPageRedirect(it)
                    if (tempPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$it to page name=$tempPageName")
                        displayPageName = tempPageName
                    }
                }

                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A custom display name set on the manager overrides both the resolved page and
                // any redirect.
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKeyDisplayName")
                    displayPageName = eventKeyDisplayName
                }

                // An empty display name becomes null and sends nothing; otherwise the event
                // carries the view's prefix, component type, component id and keyword.
                displayPageName?.let {
                    pageName = if (it.isNullOrEmpty()) null else it
                    pageName?.apply {
                        viewId?.let {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, this, it, view.getGenericLogPrefix(), view.getGenericLogComponentType(), view.getGenericLogComponentId(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$this")

                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                handleClickTarget(fragment, v, proceedingJoinPoint)
            } catch (e: Exception) {
                // Logging failures are recorded and the click still proceeds.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                handleClickTarget(fragment, v, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        /**
         * Static description of onClick, built once in the companion's init block and reused for
         * every click.
         */
        private var clickStaticPart: JoinPoint.StaticPart? = null

        init {
            // Static join point describing onClick for the click-logging advice
            Factory("NewExploreFragment.java", NewExploreFragment::class.java).let { factory ->
                clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.fenvolor.biz.explore.fragment.NewExploreFragment", "android.view.View", "view", "", "void"),
                    517
                )
            }
        }
    }

    /**
     * Creates one RecommendFragment per tab name up front, and getItem returns those same
     * instances; an empty name list gives a count of zero.
     */
    private class ExplorePagerAdapter(manager: FragmentManager, names: ArrayList<String>) : FragmentStatePagerAdapter(manager) {

        private var pageNames: ArrayList<String> = ArrayList()
        private val fragments: ArrayList<Fragment> = ArrayList()

        init {
            if (!ArrayUtils.isCollectionEmpty(names)) {
                // The adapter keeps the passed list itself, so its count follows that list object.
                pageNames = names
                for (i in pageNames.indices) {
                    fragments.add(RecommendFragment.newInstance())
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return pageNames.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // An empty list gives an empty title instead of indexing into it.
            return if (ArrayUtils.isCollectionEmpty(pageNames)) "" else pageNames[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
