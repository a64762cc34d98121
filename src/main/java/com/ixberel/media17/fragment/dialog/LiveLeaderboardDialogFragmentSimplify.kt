/*
 * Shows a streamer's leaderboards in a dialog with one tab page per ranking kind, and logs which
 * tab is viewed and clicked. onCreate reads the arguments and the current orientation, and
 * setLeaderboardData supplies the live model. onActivityCreated then builds three lists in one
 * shared order: tab types, event keys and page fragments. It wires them to the ViewPager and
 * TabLayout. Selecting a tab swaps the current page event key and repaints tab backgrounds, while
 * a tab click goes through onTabClick into the companion's aspect routine, which may send a
 * generic click event and calls logTabClick on each path. updateDialogLayout sizes the window on
 * start and on each orientation flip.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.extensions.viewEventCategory
import com.fenvolor.core.logevent.generic.extensions.viewEventKey
import com.fenvolor.core.logevent.generic.extensions.viewEventLabel
import com.fenvolor.core.logevent.generic.extensions.viewEventPrefix
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.DialogLeaderboardViewerSimplifyBinding
import com.ixberel.media17.databinding.LeaderBoardTabViewBinding
import com.ixberel.media17.fragment.LeaderboardStreamerPKRankFragment
import com.ixberel.media17.fragment.LeaderboardStreamerRankFragment
import com.ixberel.media17.fragment.leaderboard.LeaderboardViewerFragment
import com.ixberel.media17.fragment.leaderboard.LeaderboardWatchTimeFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.enums.LeaderBoardTabType
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.fragment.LaborRewardLeaderBoardVierwerFragment
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The display-name annotation gives the page key for generic logging; every per-tab key in
 * tabEventKeys shares its Leaderboard_StreamLeaderboard prefix.
 */
@GenericLogEventKeyDisplayName(name = "Leaderboard_StreamLeaderboard.Root")
class LiveLeaderboardDialogFragmentSimplify : BaseDialogFragment() {

    /**
     * Argument keys read only by readArguments; when a key is missing, the getter defaults apply:
     * an empty region, both flags false and default-tab index 0.
     */
    private val bundle_default_tab = "bundle_default_tab"
    private val bundle_region = "bundle_region"
    private val bundle_is_show_live_leaderboard = "bundle_is_show_live_leaderboard"
    private val bundle_is_show_snack = "bundle_is_show_snack"

    private lateinit var rootView: View
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var displayMetrics: DisplayMetrics
    private lateinit var pagerAdapter: TabFragmentPagerAdapter

    /**
     * Must be set through setLeaderboardData before onActivityCreated, because init dereferences
     * it with !!.
     */
    private var liveModel: LiveModel? = null
    private var argumentsBundle: Bundle? = null
    /**
     * Handed unchanged to the gift page; a null argument to setLeaderboardData becomes an empty
     * array here.
     */
    private var extraData: Array<String?> = arrayOf()
    /**
     * The orientation last laid out, so onConfigurationChanged resizes only when it actually
     * flips.
     */
    private var isLandscape: Boolean = false
    private var isShowLiveLeaderboard: Boolean = false
    private var isShowSnack: Boolean = false
    private var region: String = ""
    /**
     * Null means no preferred tab, in which case getDefaultTabIndex returns 0.
     */
    private var defaultMenuType: StreamerMenuItemType? = null

    /**
     * Page fragments in the same order as tabTypes and tabEventKeys; the pager adapter holds this
     * same list instance.
     */
    private val fragments = ArrayList<BaseFragment>()
    private val tabTypes = ArrayList<LeaderBoardTabType>() //在Adapter getPageTitle後可拿到對應位置的type

    // order as tabTypes
    private val tabEventKeys = ArrayList<String>(5)
    /**
     * Event key of the tab in view; replaced on tab selection and used by the page remove and
     * finish hooks.
     */
    private var currentEventKey: String? = null

    /**
     * Needs the view inflated in onCreateView, which is why it runs from onActivityCreated.
     */
    private fun bindViews() {
        tabLayout = requireView().findViewById(R.id.leader_board_tab_layout)
        viewPager = requireView().findViewById(R.id.leader_board_viewpager)
    }

    /**
     * Builds the parallel lists in the fixed order PK, hourly, gift, snack, watch time, skipping
     * the optional ones. Example: PK available, hourly and snack off gives tabs [PK, GIFT,
     * WATCH_TIME], keys [PK, Gift, Watch] and three fragments. Position i must mean the same tab
     * in all three lists, because getPageTitle, setupTabLayout and logTabClick index them by
     * position.
     */
    private fun init() {
        // Throws if setLeaderboardData did not supply a model first.
        liveModel!!.let {
            if (it.isPkstarAvailable) {
                tabTypes.add(LeaderBoardTabType.PK)
                tabEventKeys.add("Leaderboard_StreamLeaderboard.PK")
            }
            if (isShowLiveLeaderboard) {
                tabTypes.add(LeaderBoardTabType.HOUR_EVENT)
                tabEventKeys.add("Leaderboard_StreamLeaderboard.HourlyRank")
            }
            tabTypes.add(LeaderBoardTabType.GIFT)
            if (isShowSnack) {
                tabTypes.add(LeaderBoardTabType.SNACK)
            }
            tabTypes.add(LeaderBoardTabType.WATCH_TIME)

            // Keys are added after the tab types but in the same conditional order, so
            // tabEventKeys[i] names tabTypes[i].
            tabEventKeys.add("Leaderboard_StreamLeaderboard.Gift")
            if (isShowSnack) {
                tabEventKeys.add("Leaderboard_StreamLeaderboard.Snack")
            }
            tabEventKeys.add("Leaderboard_StreamLeaderboard.Watch")
            // The tab shown first is the default tab, or the first tab when none is chosen.
            currentEventKey = tabEventKeys[getDefaultTabIndex()]

            // Pages are added in the same conditional order as tabTypes, so fragments[i] matches
            // tabTypes[i].
            if (it.isPkstarAvailable) {
                LeaderboardStreamerPKRankFragment().let { pkRankFragment ->
                    val bundle = Bundle()
                    liveModel?.let { liveModel ->
                        bundle.putString("userid", liveModel.userID)
                        bundle.putSerializable("rankType", LeaderboardStreamerPKRankFragment.RankType.THIS_HOUR)
                    }
                    bundle.putString("region", region)
                    pkRankFragment.setLiveModel(it)
                    pkRankFragment.setArguments(bundle)
                    fragments.add(pkRankFragment)
                }
            }

            if (isShowLiveLeaderboard) {
                LeaderboardStreamerRankFragment().let { rankFragment ->
                    val bundle = Bundle()
                    liveModel?.let { model ->
                        bundle.putString("userid", model.userID)
                        bundle.putSerializable("rankType", LeaderboardStreamerRankFragment.RankType.HOURS)
                    }
                    bundle.putString("region", region)
                    rankFragment.setLiveModel(it)
                    rankFragment.setArguments(bundle)
                    fragments.add(rankFragment)
                }
            }

            LeaderboardViewerFragment().let { giftFragment ->
                giftFragment.setLiveModel(it, extraData)
                fragments.add(giftFragment)
            }

            if (isShowSnack) {
                // Three label strings for the snack page, passed along with the live model.
                val labors = arrayOf(getString(R.string.m17_leaderboard_appreciation_labors), getString(R.string.m17_leaderboard_appreciation_labor), getString(R.string.m17_leaderboard_appreciation_labor_master))
                LaborRewardLeaderBoardVierwerFragment().let { laborViewerFragment ->
                    laborViewerFragment.setLiveData(it, labors)
                    fragments.add(laborViewerFragment)
                }
            }

            LeaderboardWatchTimeFragment().let { watchTimeFragment ->
                watchTimeFragment.setLiveModel(it)
                fragments.add(watchTimeFragment)
            }

            // The adapter takes the fragments list itself, so the list must be complete before
            // this point.
            pagerAdapter = TabFragmentPagerAdapter(childFragmentManager, fragments)
            viewPager.adapter = pagerAdapter
            viewPager.offscreenPageLimit = ArrayUtils.collectionSize(tabTypes)
            // Passing false keeps TabLayout from rebuilding its tabs when the adapter changes,
            // which would throw away the custom tab views set in setupTabLayout.
            tabLayout.setupWithViewPager(viewPager, false)
            // The initial item is selected before setupTabLayout adds its selection listener, so
            // that listener never sees it; updateSelectedTabBackground paints that tab instead.
            viewPager.setCurrentItem(getDefaultTabIndex())

            setupTabLayout()
        }
    }

    /**
     * Maps defaultMenuType to a tab position. Example: SNACK with tabs [GIFT, SNACK, WATCH_TIME]
     * gives 1. AVATAR_EVENT gives -1 because no avatar tab is ever added, and any -1 falls back to
     * 0.
     */
    private fun getDefaultTabIndex(): Int {
        val menuType = defaultMenuType ?: return 0
        val index = when (menuType) {
            StreamerMenuItemType.HOURLY_RANKING -> tabTypes.indexOf(LeaderBoardTabType.HOUR_EVENT)
            StreamerMenuItemType.BOBY_COIN -> tabTypes.indexOf(LeaderBoardTabType.GIFT)
            StreamerMenuItemType.SNACK -> tabTypes.indexOf(LeaderBoardTabType.SNACK)
            StreamerMenuItemType.AVATAR_EVENT -> tabTypes.indexOf(LeaderBoardTabType.AVATAR_WEEKLY_EVENT)
            else -> 0
        }
        return if (index >= 0) index else 0
    }

    /**
     * Gives each tab a custom view and tags its parent with the tab position, then attaches the
     * selection listener.
     */
    private fun setupTabLayout() {
        for (i in 0 until tabLayout.getTabCount()) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val tabType = tabTypes[i]
                val tabView = createTabView(tabType)
                tab.customView = tabView
                // Tab 標籤
                if (tab.customView != null) {
                    // The tag on the custom view's parent is the position that logTabClick reads
                    // back from the clicked view.
                    val tabParent: View = (tab.customView!!.getParent()) as View
                    tabParent.setTag(i)
                    tabParent.setOnClickListener(View.OnClickListener { view -> onTabClick(view) })
                }
            }
        }
        // On select, paints the tab background from its type and moves page logging to the new
        // key: remove the old key, log the new one, then flush. On unselect, it resets the
        // background to a fixed shape drawable.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val custom = tab.customView
                if (custom == null || custom.findViewById<View>(R.id.tabItemBgLayout) == null) {
                    return
                }
                custom.findViewById<View>(R.id.tabItemBgLayout)
                    .setBackgroundResource(tabTypes[tab.position].bgRes)
                val newEventKey = tabEventKeys[tab.position]
                // init sets currentEventKey before this listener exists, so every later tab switch
                // goes through the remove, log and flush sequence.
                if (currentEventKey != null) {
                    GenericLogEventUtils.removeWithKey(this@LiveLeaderboardDialogFragmentSimplify, currentEventKey)
                    GenericLogEventUtils.logWithKey(this@LiveLeaderboardDialogFragmentSimplify, newEventKey)
                    GenericLogEventUtils.flush()
                }
                currentEventKey = newEventKey
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val custom = tab.customView
                if (custom == null || custom.findViewById<View?>(R.id.tabItemBgLayout) == null) {
                    return
                }
                custom.findViewById<View>(R.id.tabItemBgLayout)
                    .setBackgroundResource(R.drawable.shape_8r_efefef)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Posted so it runs after this setup returns; it is needed because the initial tab was
        // selected before the listener above was added.
        tabLayout.post { this.updateSelectedTabBackground() }
    }

    /**
     * Recomputes getDefaultTabIndex, which matches the page chosen in init because tabTypes does
     * not change after init.
     */
    private fun updateSelectedTabBackground() {
        val defaultTabIndex: Int = getDefaultTabIndex()
        //防呆
        if (tabLayout.getTabCount() > defaultTabIndex) {
            val defaultTab = tabLayout.getTabAt(defaultTabIndex)
            if (defaultTab != null && defaultTab.customView != null) {
                tabLayout.getTabAt(defaultTabIndex)!!.customView!!
                    .findViewById<View>(R.id.tabItemBgLayout)
                    .setBackgroundResource(tabTypes[defaultTabIndex].bgRes)
            }
        }
    }

    /**
     * Builds one tab's view from the type's title, color and icon resources. The view is inflated
     * without a parent so that TabLayout can attach it.
     */
    private fun createTabView(tabType: LeaderBoardTabType): View {
        // parent is null, attachToRoot is false
        val itemBinding = LeaderBoardTabViewBinding.inflate(LayoutInflater.from(requireContext()), null, false)
        val itemView = itemBinding.getRoot()
        val tvTitle = itemView.findViewById<TextView>(R.id.tabTitleTText)
        val ivIcon = itemView.findViewById<ImageView>(R.id.tabIcon)
        tvTitle.text = getString(tabType.titleResId)
        tvTitle.setTextColor(ContextCompat.getColor(requireContext(), tabType.titleColor))
        ivIcon.load(tabType.iconResId)
        return itemView
    }

    /**
     * Runs in onCreate, before init uses region, the two flags and defaultMenuType.
     */
    private fun readArguments() {
        argumentsBundle = arguments
        argumentsBundle?.let {
            // When a bundle exists but lacks the key, index 0 still picks the first
            // StreamerMenuItemType constant; only a null bundle leaves defaultMenuType null.
            defaultMenuType =
                StreamerMenuItemType.values()[it.getInt(bundle_default_tab, 0)]
            region = it.getString(bundle_region, "")
            isShowLiveLeaderboard = it.getBoolean(bundle_is_show_live_leaderboard, false)
            isShowSnack = it.getBoolean(bundle_is_show_snack, false)
        }
    }

    /**
     * Declared inner so getPageTitle can read the outer tabTypes, which must line up with the
     * fragment list by position. A null list leaves the adapter with zero pages.
     */
    inner class TabFragmentPagerAdapter(fm: FragmentManager, fragments: ArrayList<BaseFragment>?) : FragmentPagerAdapter(fm) {
        private var pageFragments = ArrayList<BaseFragment>()

        init {
            if (fragments != null) {
                // Keeps the caller's list object, so getItem and getCount see that same list.
                pageFragments = fragments
            }
        }

        override fun getItem(position: Int): BaseFragment {
            return pageFragments[position]
        }

        override fun getCount(): Int {
            return pageFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getString(tabTypes[position].titleResId)
        }
    }

    /**
     * Must be called before onActivityCreated; a null model makes init fail.
     */
    fun setLeaderboardData(liveModel: LiveModel?, extraData: Array<String?>?) {
        this.liveModel = liveModel
        this.extraData = extraData ?: arrayOf()
    }

    /**
     * Runs after onCreateView, so bindViews can find the tab layout and the pager in the inflated
     * view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        init()
    }

    /**
     * Only a real switch between portrait and landscape triggers a resize; repeated or other
     * orientation values leave the layout alone. Failures are logged rather than thrown.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            val orientation = newConfig.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isLandscape) {
                    isLandscape = false
                    updateDialogLayout()
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isLandscape) {
                    isLandscape = true
                    updateDialogLayout()
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootBinding =
            DialogLeaderboardViewerSimplifyBinding.inflate(inflater, container, false)
        rootView = rootBinding.getRoot()
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the first sizing happens here.
        updateDialogLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreen)

        // Screen metrics are read once; updateDialogLayout takes the min and max of width and
        // height, so its result does not depend on which side this snapshot calls width.
        displayMetrics = resources.displayMetrics
        // Sets the starting orientation from the current configuration, so the first
        // onConfigurationChanged resizes only on a real change.
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        readArguments()
    }

    /**
     * Example at 1080x2340 px: portrait gives 972x1872 (90% of the short side by 80% of the long
     * side), centered. Landscape gives 2340x864 (the full long side by 80% of the short side), at
     * the bottom with a white background. Without a dialog nothing changes.
     */
    private fun updateDialogLayout() {
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            try {
                val width: Int
                val height: Int
                if (isLandscape) {
                    rootView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    val screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    val width_ratio = 1.0f
                    width = (screenWidth * width_ratio).toInt()
                    val screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    val height_ratio = 0.8f
                    height = (screenHeight * height_ratio).toInt()
                    dialog.window!!.setGravity(Gravity.BOTTOM)
                } else {
                    rootView.setBackgroundResource(R.drawable.selector_leaderboard_dialog_window_background)
                    val screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    val width_ratio = 0.9f
                    width = (screenWidth * width_ratio).toInt()
                    val screenHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    val height_ratio = 0.8f
                    height = (screenHeight * height_ratio).toInt()
                    dialog.window!!.setGravity(Gravity.CENTER)
                }
                dialog.window!!.setLayout(width, height)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Removes the key of the current tab, so the page event follows whichever tab was last
     * selected.
     */
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.removeWithKey(this, currentEventKey)
    }

    /**
     * Logs the current tab's key rather than one fixed key, matching the remove hook above.
     */
    override fun onFinishGenericLogEventPage() {
        super.onFinishGenericLogEventPage()
        GenericLogEventUtils.logWithKey(this, currentEventKey)
    }

    // Runs the tab click through the ClickCheckerAspect advice, which then logs the tab click
    private fun onTabClick(view: View) {
        // The join point carries this fragment as target and the clicked view as its only
        // argument, which onTabClickAspect reads back as args[0].
        val joinPoint = Factory.makeJP(tabClickJoinPointPart, this, this, view)
        onTabClickAspect(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Set once by the companion init; it describes the tab click method and is shared by every
         * join point made in onTabClick.
         */
        private var tabClickJoinPointPart: JoinPoint.StaticPart? = null

        init {
            initStaticJoinPoints()
        }

        private fun initStaticJoinPoints() {
            val factory = Factory("LiveLeaderboardDialogFragmentSimplify.java",
                LiveLeaderboardDialogFragmentSimplify::class.java)
            tabClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda\$setupTabLayout\$0",
                    "com.ixberel.media17.fragment.dialog.LiveLeaderboardDialogFragmentSimplify", "android.view.View", "v",
                    "", "void"), 314)
        }

        @JvmStatic
        private fun logTabClick(fragment: LiveLeaderboardDialogFragmentSimplify, view: View, joinPoint: JoinPoint) {
            val tabPosition: Int = view.getTag() as Int
            val eventKey = fragment.tabEventKeys[tabPosition]
            var suffix: String? = ""
            when (eventKey) {
                "Leaderboard_StreamLeaderboard.PK" -> suffix = "PK"
                "Leaderboard_StreamLeaderboard.HourlyRank" -> suffix = "HOUR_RANK"
                "Leaderboard_StreamLeaderboard.Gift" -> suffix = "GIFT"
                "Leaderboard_StreamLeaderboard.Snack" -> suffix = "SNACK"
                "Leaderboard_StreamLeaderboard.Watch" -> suffix = "WATCH"
                "Leaderboard_StreamLeaderboard.Aavatar.Weekly.Event" -> suffix = "AVATAR_WEEKLY_EVENT"
            }
            GenericLogEventUtils.logEvent(fragment.context,
                GenericLogEventTag.TagBuilder("leaderboard_tab_" + suffix).prefix("current").build())
        }

        /**
         * Checks the annotations on the tab click method first. The two deprecated kinds only call
         * logTabClick and return early. Otherwise it resolves a page name through path, lookup,
         * fallback, redirect and override steps, sends a generic event when a page name and a view
         * id both exist, and then calls logTabClick.
         */
        private fun onTabClickAspect(fragment: LiveLeaderboardDialogFragmentSimplify, view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            clickCheckerAspect.logFromAspect("target start==============================")
            var keyword: String? = null
            var viewId: String? = null
            var pageName: String? = null
            try {
                val signature = proceedingJoinPoint.getSignature() as MethodSignature?
                val clickedView = proceedingJoinPoint.args[0] as View
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            logTabClick(fragment, view, joinPoint)
                            clickCheckerAspect.logFromAspect("DeprecatedGenericLogEvent method=" + method.name + " is return")
                            clickCheckerAspect.logFromAspect("target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // Uses the last entry of the manager's page path; an empty path leaves
                            // pageName null for the later fallbacks.
                            val allPageName = GenericLogEventManager.Companion.getInstance().getPath()
                            if (allPageName.isNotEmpty()) {
                                pageName = allPageName[allPageName.size - 1]
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val field =
                                method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            val id = clickedView.id
                            // Stops early only when the view has an id listed in the annotation's
                            // resIds; otherwise it falls through to the generic handling below.
                            if (id != View.NO_ID && field.resIds
                                    .contains(id)
                            ) {
                                logTabClick(fragment, view, joinPoint)
                                clickCheckerAspect.logFromAspect("DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // viewId stays null for a view without an id, and that later blocks the generic
                // event.
                if (clickedView.id != View.NO_ID) {
                    viewId = clickedView.getResources().getResourceEntryName(clickedView.id)
                    clickCheckerAspect.logFromAspect("viewId=$viewId")
                } else {
                    clickCheckerAspect.logFromAspect("viewId=" + null)
                }
                if (pageName == null) {
                    pageName =
                        GenericLogEventManager.Companion.getInstance().findPageName(proceedingJoinPoint.target, clickedView)
                }
                keyword = viewEventKey(clickedView)
                if (!TextUtils.isEmpty(keyword)) {
                    // The page name from the aspect's last event is used only when the view
                    // carries an event key.
                    if (pageName == null || pageName.isEmpty()) {
                        pageName = clickCheckerAspect.getLogEventFrom().pageName
                    }
                }
                if (pageName != null) {
                    // 切換 Page Name
                    val redirectPageName = GenericLogEventManager.Companion.getInstance().getPageRedirect(pageName)
                    if (redirectPageName != null) {
                        clickCheckerAspect.logFromAspect("switch event key from page name=" + pageName + " to page name=" + redirectPageName)
                        pageName = redirectPageName
                    }
                }
                // A display name from the manager replaces any page name found or redirected
                // above.
                val customEventKeyDisplayName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
                if (customEventKeyDisplayName != null) {
                    // Override Page Name
                    clickCheckerAspect.logFromAspect("custom event key display page name=" + customEventKeyDisplayName)
                    pageName = customEventKeyDisplayName
                }
                // An empty name is turned into null so that the single check below covers both
                // cases.
                if (pageName == null || TextUtils.isEmpty(pageName)) {
                    pageName = null
                }
                if (pageName != null) {
                    if (viewId != null) {
                        // The generic event needs both a page name and a view id; the tab click
                        // itself is logged regardless.
                        clickCheckerAspect.sendGenericLogEventFrom(pageName,
                            viewId,
                            viewEventPrefix(clickedView),
                            viewEventCategory(clickedView),
                            viewEventLabel(clickedView),
                            keyword)
                    }
                    clickCheckerAspect.logFromAspect("custom event key display page name=" + pageName)
                }
                clickCheckerAspect.logFromAspect("keyword=" + keyword)
                logTabClick(fragment, view, joinPoint)
            } catch (e: Exception) {
                clickCheckerAspect.logFromAspect("Exception=" + e.message)
                logTabClick(fragment, view, joinPoint)
            }
            clickCheckerAspect.logFromAspect("target end==============================")
        }
    }
}
