/*
 * Holds the state of the home tab host. It works out which tabs exist and in what order, which tab
 * is selected first, and which first-run guide masks are shown, and it turns page callbacks (item,
 * banner, header and search clicks, refreshes, visibility) into LiveData events for the fragment.
 * setupTabViews fills displayedTabTypes in display order, and tab selection and getTabs read their
 * positions from that set, so a selection made before setup posts nothing. Guide masks wait in a
 * priority queue that is published only once the sub-tab check and the enter-live check both
 * report nothing left to wait for. While a mask is pending, those checks switch the hot-live guide
 * off, and onGuideMaskQueueFinished switches it back on. The stored tab list is parsed on the IO
 * dispatcher when getHomeTabsLiveData is first observed.
 */
package com.ixberel.media17.fragment.main.viewmodel

import android.content.Context
import android.graphics.Rect
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.google.gson.Gson
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.fragment.main.model.HomeViewGroups
import com.ixberel.media17.fragment.main.model.HotLiveV2GuideMaskState
import com.ixberel.media17.fragment.main.page.HomePageFactory
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.FeatureModel.FeatureType
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.NewBieQuestConfigModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.modules.banner.BannerEventHandler
import com.ixberel.media17.modules.banner.BannerInfo
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.newusertask.utils.NewUserTaskUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import java.util.LinkedHashSet
import java.util.PriorityQueue
import java.util.Queue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Only three types get their own key; every other type, HOT_LIVE_V2 included, maps to "hot".
 */
fun FeatureModel.FeatureType.toTabKey(): String {
    return when (this) {
        FeatureModel.FeatureType.LATEST_LIVE -> "newest"
        FeatureModel.FeatureType.GAMING -> "esport"
        FeatureModel.FeatureType.MUSIC -> "music"
        else -> "hot"
    }
}

/**
 * The source a search click from a home tab is logged under: the tab's key.
 */
fun getSearchLogSource(tabType: FeatureModel.FeatureType): String = tabType.toTabKey()

/**
 * False for every type other than HOT_LIVE, so setupTabViews drops only a HOT_LIVE tab whose
 * feature flag is off.
 */
internal fun FeatureModel.FeatureType.isHotLiveDisabled(): Boolean =
    this == FeatureModel.FeatureType.HOT_LIVE &&
            !AppLogic.getInstance().featureModel.isFeatureEnabled(FeatureModel.FeatureType.HOT_LIVE)

internal fun FeatureModel.FeatureType.isHotLiveV2Disabled(): Boolean =
    this == FeatureModel.FeatureType.HOT_LIVE_V2 &&
            !AppLogic.getInstance().featureModel.isFeatureEnabled(FeatureModel.FeatureType.HOT_LIVE_V2)

/**
 * Types for which this is true are never built as home tabs by setupTabViews.
 */
internal fun FeatureModel.FeatureType.isClipsWerewolfOrEc(): Boolean =
    this == FeatureModel.FeatureType.CLIPS ||
            this == FeatureModel.FeatureType.WEREWOLF ||
            this == FeatureModel.FeatureType.EC

/**
 * ioDispatcher is where parseHomeTabs runs, and databaseLogic supplies the stored app values that
 * the guide checks read.
 */
class HomeTabViewModel(
    gson: Gson = Gson(),
    private val databaseLogic: DatabaseLogic = DatabaseLogic.getInstance(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    /**
     * Read once at construction. Its iteration order becomes the tab order in setupTabViews.
     */
    private val enableTabs = AppLogic.getInstance().featureModel.enableTabs
    /**
     * Insertion order gives each tab its position, which selectTabIndex and getTabs rely on. A
     * type seen twice is stored only once.
     */
    val displayedTabTypes: MutableSet<FeatureModel.FeatureType> = LinkedHashSet<FeatureModel.FeatureType>()


    val tabViewGroups = ArrayList<HomeViewGroups>()

    /**
     * Filled by initTabTitles and adjusted in setupTabViews. A type missing from the map gets
     * title 0 in setupTabViews.
     */
    private val tabTitleResIds = mutableMapOf<FeatureModel.FeatureType, Int>()

    private val tabIndexEvent = SingleEventLiveData<Int>()
    val tabIndexLiveData: LiveData<Int> = tabIndexEvent

    /**
     * The liveData builder starts the parse only when the LiveData first gets an active observer.
     * The parse runs off the main thread, and its result is emitted once.
     */
    private val homeTabsLiveData = liveData {
        val result = withContext(ioDispatcher) {
            parseHomeTabs()
        }
        emit(result)
    }

    /**
     * Computed on the first getDefaultTab call without synchronisation, so that first call is
     * expected on a single thread.
     */
    private val defaultHomeTab: HomeTab by lazy(LazyThreadSafetyMode.NONE) { resolveDefaultTab() }

    private val newBieQuestConfig: NewBieQuestConfigModel? by lazy {
        Setting.deviceSetting.getNewBieQuestConfig()
    }

    /**
     * Computed once on first read, so later calls return the same snapshot rather than a
     * countdown.
     */
    private val newUserTaskMillisInFuture: Long by lazy {
        NewUserTaskUtils.getRemainingTime(null, getNewbieQuestConfig())
    }

    private val userId: String by lazy {
        Setting.userSetting.getUserId()
    }

    private val tabTypeEvent = SingleEventLiveData<FeatureModel.FeatureType>()
    val tabTypeLiveData: LiveData<FeatureModel.FeatureType> = tabTypeEvent


    private val guideCompletedEvent = SingleEventLiveData<Unit>()
    val notifyGuideDoneLiveData: LiveData<Unit> = guideCompletedEvent


    val tabTypeSelectEvent = SingleEventLiveData<FeatureModel.FeatureType>()
    val tabTypeSelectLiveData: LiveData<FeatureModel.FeatureType> = tabTypeSelectEvent

    /**
     * Set when the sub-tab mask is enqueued, which makes checkSubTabGuide return true from then
     * on.
     */
    private var subTabGuideShown = false
    /**
     * Set when the enter-live mask is enqueued, which makes checkHotLiveGuide return true from
     * then on.
     */
    private var enterLiveGuideShown = false

    /**
     * Zero means no deep link is pending. applyInitialTab consumes the value and resets it to 0.
     */
    private var deepLinkTabId = 0


    /**
     * Last visibility sent. setVisible posts only on a change, so setVisible(true) before any
     * false posts nothing.
     */
    private var visible = true
    private val visibleEvent = SingleEventLiveData(false)
    val visibleLiveData: LiveData<Boolean> = visibleEvent

    private val guideEvent = SingleEventLiveData<Unit>()
    val guideEventLiveData: LiveData<Unit> = guideEvent

    val newUserGuidanceEvent = MutableLiveData<NewUserGuidanceData>()
    val newUserGuidanceLiveData: LiveData<NewUserGuidanceData> = newUserGuidanceEvent

    /**
     * compareValues orders ascending, so the mask with the smaller priority value sits at the
     * head. For example, priorities 2 and 1 come out as 1 first.
     */
    private val guideMaskComparator = Comparator<HotLiveV2GuideMaskState> { maskA, maskB ->
        compareValues(maskA.priority, maskB.priority)
    }

    private val guideMaskQueue: Queue<HotLiveV2GuideMaskState> =
        PriorityQueue<HotLiveV2GuideMaskState>(guideMaskComparator)
    /**
     * The queue instance itself is posted, so observers read and drain the same queue the enqueue
     * methods add to.
     */
    private val guideMaskQueueLiveData = MutableLiveData<Queue<HotLiveV2GuideMaskState>>()

    val bannerClickEvent = SingleEventLiveData<BannerClickData>()
    val bannerClickLiveData: LiveData<BannerClickData> = bannerClickEvent

    val bannerInfoClickEvent = MutableLiveData<BannerInfoClickData>()

    val bannerInfoClickLiveData: LiveData<BannerInfoClickData> = bannerInfoClickEvent


    private val refreshEvent: SingleEventLiveData<Unit> = SingleEventLiveData()
    val refreshLiveData: LiveData<Unit> = refreshEvent


    private val tabsReadyEvent = SingleEventLiveData<Unit>()
    val tabsReadyState: LiveData<Unit> = tabsReadyEvent


    private val liveModelEvent = SingleEventLiveData<LiveModel>()
    val liveModelLiveData: LiveData<LiveModel> = liveModelEvent


    private val clickItemEvent = SingleEventLiveData<ClickAdapterItemData>()
    val clickItemLiveData: LiveData<ClickAdapterItemData> = clickItemEvent


    val goToLiveStreamEvent = SingleEventLiveData<GoToLiveStreamData>()
    val goToLiveStreamLiveData: LiveData<GoToLiveStreamData> = goToLiveStreamEvent


    val goToUserProfileEvent = SingleEventLiveData<GoToUserProfileData>()
    val goToUserProfileLiveData: LiveData<GoToUserProfileData> = goToUserProfileEvent


    private val notifyDoneEvent = SingleEventLiveData<Unit>()
    val notifyDoneLiveData: LiveData<Unit> = notifyDoneEvent


    private val vodEvent = SingleEventLiveData<VodModel>()
    val vodLiveData: LiveData<VodModel> = vodEvent

    private val refreshRequestEvent = SingleEventLiveData<Unit>()
    val refreshRequestLiveData: LiveData<Unit> = refreshRequestEvent

    private val tabIndexCommandEvent = SingleEventLiveData<Int>()
    val tabIndexCommandLiveData: LiveData<Int> = tabIndexCommandEvent

    /** A string resource to show as a toast. */
    val toastEvent = SingleEventLiveData<Int>()

    /** Posted when the stored home tabs can't be used, so the tab config is fetched again. */
    val refreshTabsEvent = SingleEventLiveData<Unit>()

    /** A live stream that asks its viewers to follow the streamer before entering. */
    val followToEnterLiveEvent = SingleEventLiveData<LiveModel>()

    /** False while the guide masks are shown, true once they are done. */
    val screenClickableEvent = SingleEventLiveData<Boolean>()

    /** A group-call section was clicked: start a group-call broadcast. */
    val groupCallBroadcastEvent = SingleEventLiveData<Unit>()

    /** The search header of a tab was clicked; carries the tab's type. */
    val searchClickEvent = SingleEventLiveData<FeatureModel.FeatureType>()


    /**
     * Titles are filled before the guide checks run. The checks can switch the hot-live guide off
     * during construction when a mask is still owed.
     */
    init {
        initTabTitles()
        checkSubTabGuide()
        checkHotLiveGuide()
    }

    fun clearGuideSettings() {
        // Resets the persisted guide state so the guides count as unfinished again.
        resetGuideFlags()
    }

    fun getDefaultTab(): HomeTab = defaultHomeTab
    fun getNewbieQuestConfig(): NewBieQuestConfigModel? = newBieQuestConfig
    fun getNewUserTaskMillis(): Long = newUserTaskMillisInFuture

    /**
     * checkHotLiveGuide returning true means there is nothing to show, either because no mask is
     * needed or because one is already queued. Take a needed, undismissed mask: the first call
     * enqueues it, and the second call finds enterLiveGuideShown set and returns. Synchronized
     * keeps the flag, the queue and the flush consistent across concurrent calls.
     */
    @Synchronized
    fun enqueueEnterLiveGuide(hotLiveRect: Rect, data: GoToLiveStreamData) {
        val shouldShow = checkHotLiveGuide().not()
        if (shouldShow.not()) {
            return
        }
        // Set before the flush, so the checkHotLiveGuide call inside flushGuideQueue passes for
        // this mask.
        enterLiveGuideShown = true
        guideMaskQueue.add(HotLiveV2GuideMaskState.EnterLiveStreamGuide(hotLiveRect, data))
        flushGuideQueue()
    }

    fun emitGuideEvent() {
        guideEvent.postValue(Unit)
    }

    /**
     * Same pattern as enqueueEnterLiveGuide, keyed on the stored V2 type tabs and the sub-tab
     * guide flag.
     */
    @Synchronized
    fun enqueueSubTabGuide(vLiverRect: Rect) {
        val shouldShow = checkSubTabGuide().not()
        if (shouldShow.not()) {
            return
        }
        // Set before the flush, so checkSubTabGuide inside flushGuideQueue passes for this mask.
        subTabGuideShown = true
        guideMaskQueue.add(HotLiveV2GuideMaskState.SubTabGuide(vLiverRect))
        flushGuideQueue()
    }

    fun selectTabByIndex(index: Int) {
        // The value is passed on as a server tab id, not as a position, so it goes through the
        // same lookup and fallback as a deep link.
        selectTabById(index)
    }

    fun markGuideShown() {
        Setting.deviceSetting.setHomeGuideShown(true)
    }

    fun onSubTabGuideShown() {
        Setting.deviceSetting.setSubTabGuideShown(true)
    }

    fun onEnterLiveGuideShown() {
        Setting.deviceSetting.setMakeUpMaskShown(true)
    }

    /**
     * The queued masks switched the hot-live guide off while pending; it is switched back on once
     * the last one is gone.
     */
    fun onGuideMaskQueueFinished() {
        enableHotLiveV2()
        screenClickableEvent.postValue(true)
    }

    fun onHeaderClick(tabType: FeatureModel.FeatureType) {
        searchClickEvent.postValue(tabType)
    }

    fun emitOpenTabsEvent() {
        groupCallBroadcastEvent.postValue(Unit)
    }

    /**
     * Posts a click with muted and autoPlay both false.
     */
    fun postBanner(banners: BannerData.Banners, tabType: FeatureModel.FeatureType, fromBeltBanner: Boolean = false) {
        postBannerClick(banners, tabType)
    }

    fun onBannerClick(bannerInfo: BannerInfo, tabType: FeatureModel.FeatureType) {
        postBannerInfoClick(bannerInfo, tabType)
    }

    fun postClickItem(item: ClickAdapterItemData) {
        clickItemEvent.postValue(item)
    }

    fun postTabClick(tabType: FeatureModel.FeatureType) {
        tabTypeEvent.postValue(tabType)
    }

    fun enableHotLiveV2() {
        // Enables the hot-live guide and then refreshes it, so the change takes effect right away.
        AppLogic.getInstance().setHotLiveGuideEnabled(true)
        AppLogic.getInstance().refreshHotLiveGuide()
    }

    fun postLiveModelSelected(data: LiveModel) {
        liveModelEvent.postValue(data)
    }

    fun postTabChange(tabType: FeatureModel.FeatureType) {
        tabTypeSelectEvent.postValue(tabType)
    }


    fun logBannerEvent(eventId: String, keyword: String, tabType: FeatureModel.FeatureType, index: Int) {
        // Forwards the event id, index and keyword to BannerEventHandler.
        BannerEventHandler.logBannerEvent(eventId, index, keyword)
    }

    fun emitRefreshRequest() {
        refreshRequestEvent.postValue(Unit)
    }

    fun setDeepLinkTabId(tabId: Int) {
        deepLinkTabId = tabId
    }

    /**
     * A positive deep-link id takes priority and is then cleared, so a later call falls back to
     * the default tab. Zero or a negative id selects the default. The launch-time measurement is
     * abandoned on the deep-link path.
     */
    fun applyInitialTab() {
        if (deepLinkTabId > 0) {
            DataReadyTracker.abandon(
                "app_home_page_launch_time",
                "create_home_page",
                "deepLinkTabId > 0"
            )
            selectTabById(deepLinkTabId)
            deepLinkTabId = 0
        } else {
            selectDefaultTab()
        }
    }

    /**
     * E_SPORTS is never enabled. The two hot-live tabs depend on AppLogic, and every other tab is
     * enabled.
     */
    private fun isTabEnabled(
        tab: HomeTab
    ): Boolean {
        if (tab == HomeTab.E_SPORTS) {
            return false
        }
        if (tab == HomeTab.HOT_LIVE) {
            return AppLogic.getInstance().isTabEnabled(FeatureModel.FeatureType.HOT_LIVE)
        }
        if (tab == HomeTab.HOT_LIVE_V2) {
            return AppLogic.getInstance().isTabEnabled(FeatureModel.FeatureType.HOT_LIVE_V2)
        }
        return true
    }

    /**
     * A stored id that maps to a HomeTab wins. If it does not map, the result is HOT_LIVE_V2 when
     * that tab is enabled, otherwise HOT_LIVE.
     */
    private fun resolveDefaultTab(): HomeTab {
        val tabId = Setting.userSetting.getDefaultTabId()
        return HomeTab.valueOfTab(tabId) ?: if (AppLogic.getInstance()
                .isTabEnabled(FeatureModel.FeatureType.HOT_LIVE_V2)
        ) {
            HomeTab.HOT_LIVE_V2
        } else HomeTab.HOT_LIVE
    }


    /**
     * Writes the guide state "a" and marks the guide unfinished with a reset requested.
     */
    private fun resetGuideFlags() {
        Setting.userSetting.setGuideState("a")
        Setting.deviceSetting.setGuideFinished(false)
        Setting.deviceSetting.setGuideResetRequested(true)
    }


    /**
     * Posts nothing while no tabs are displayed. A type that is not displayed posts -1 from
     * indexOf. For example, with displayed tabs [EVENT, HOT_LIVE_V2], selecting HOT_LIVE_V2 posts
     * 1.
     */
    private fun selectTabIndex(tabType: FeatureModel.FeatureType) {
        if (displayedTabTypes.isNotEmpty()) {
            val index = displayedTabTypes.indexOf(tabType)
            tabIndexEvent.postValue(index)
        }
    }

    /**
     * The base choice is HOT_LIVE, upgraded to HOT_LIVE_V2 only when both its tab and its feature
     * are enabled. A server mapping for the stored default id overrides either choice. Any result
     * other than HOT_LIVE_V2 abandons the launch-time measurement.
     */
    private fun selectDefaultTab() {
        var defTabType: FeatureModel.FeatureType = FeatureModel.FeatureType.HOT_LIVE
        if (isHotLiveV2Enabled()) {
            defTabType = FeatureModel.FeatureType.HOT_LIVE_V2
        }
        val defTabId: Int = Setting.userSetting.getDefaultTabId()
        val defaultFeatureType = AppLogic.getInstance().getServerFeatureTab(defTabId)
        if (defaultFeatureType != null) {
            defTabType = defaultFeatureType
        }
        if (FeatureModel.FeatureType.HOT_LIVE_V2 != defTabType) {
            DataReadyTracker.abandon(
                "app_home_page_launch_time",
                "create_home_page",
                "not genre tab"
            )
        }
        selectTabIndex(defTabType)
    }

    /**
     * A displayed server type is selected directly. An undisplayed TV type falls to TV_TAB if that
     * is shown, otherwise to TV_TAB_JP; for example, an id mapping to TV_TAB_JP while only TV_TAB
     * is displayed selects TV_TAB. Any other id, unknown or not displayed, selects the default tab
     * and shows a toast.
     */
    private fun selectTabById(tabId: Int) {
        val featureType = AppLogic.getInstance().getServerFeatureTab(tabId)
        val isTvPlusTab = (featureType == FeatureModel.FeatureType.TV_TAB ||
                featureType == FeatureModel.FeatureType.TV_TAB_JP)
        if (featureType != null && displayedTabTypes.contains(featureType)) {
            selectTabIndex(featureType)
        } else if (isTvPlusTab) {
            if (displayedTabTypes.contains(FeatureModel.FeatureType.TV_TAB)) {
                selectTabIndex(FeatureModel.FeatureType.TV_TAB)
            } else {
                selectTabIndex(FeatureModel.FeatureType.TV_TAB_JP)
            }
        } else {
            selectDefaultTab()
            toastEvent.postValue(R.string.notification_category_other)
        }
    }


    /**
     * Posts only when the value differs from the last one sent.
     */
    private fun setVisible(value: Boolean) {
        if (visible != value) {
            visible = value
            visibleEvent.postValue(value)
        }
    }
    /**
     * Fixed titles are set here. CLASSES and the JP title for HOT_LIVE_V2 are set in
     * setupTabViews, because they need a Context and the region.
     */
    private fun initTabTitles() {
        tabTitleResIds[FeatureModel.FeatureType.FEED] = R.string.home_live_tab_feed
        tabTitleResIds[FeatureModel.FeatureType.HOT_LIVE] = R.string.home_live_tab_hot
        tabTitleResIds[FeatureModel.FeatureType.ACCOMPANY] = R.string.home_live_tab_call
        tabTitleResIds[FeatureModel.FeatureType.GAMING] = R.string.home_live_tab_game
        tabTitleResIds[FeatureModel.FeatureType.MUSIC] = R.string.home_live_tab_music
        tabTitleResIds[FeatureModel.FeatureType.CLIPS] = R.string.home_live_tab_clip
        tabTitleResIds[FeatureModel.FeatureType.EC] = R.string.home_live_tab_ec
        tabTitleResIds[FeatureModel.FeatureType.WEREWOLF] = R.string.home_live_tab_werewolf
        tabTitleResIds[FeatureModel.FeatureType.LATEST_LIVE] = R.string.home_live_tab_newbie
        tabTitleResIds[FeatureModel.FeatureType.GOSSIP] = R.string.home_live_tab_gossip
        tabTitleResIds[FeatureModel.FeatureType.EVENT] = R.string.home_live_tab_event
        tabTitleResIds[FeatureModel.FeatureType.VIP] = R.string.home_live_tab_vip
        tabTitleResIds[FeatureModel.FeatureType.TOPIC_TAB] = R.string.home_live_tab_topic
        tabTitleResIds[FeatureModel.FeatureType.MALE_TAB] = R.string.home_live_tab_male
        tabTitleResIds[FeatureModel.FeatureType.FEMALE_TAB] = R.string.home_live_tab_female
        tabTitleResIds[FeatureModel.FeatureType.MUSIC_CHANNEL] = R.string.home_live_tab_international
        tabTitleResIds[FeatureModel.FeatureType.HOT_LIVE_V2] = R.string.home_live_tab_new_hot
        tabTitleResIds[FeatureModel.FeatureType.HANDSUP] = R.string.home_live_tab_handsup
        tabTitleResIds[FeatureModel.FeatureType.GAME_STREAM] = R.string.home_tab_game_live_text

        // With the flag on, both TV types share one title and GENRE_LIVE gets its own genre title.
        // With the flag off, TV_TAB_JP uses the genre title and GENRE_LIVE reuses the new-hot
        // title.
        if (AppLogic.getInstance().featureModel.isFeatureEnabled(FeatureModel.FeatureType.STREAMLINE_NAVIGATION_PHASE4)) {
            tabTitleResIds[FeatureModel.FeatureType.TV_TAB] = R.string.home_live_tab_tv_player
            tabTitleResIds[FeatureModel.FeatureType.TV_TAB_JP] = R.string.home_live_tab_tv_player
            tabTitleResIds[FeatureModel.FeatureType.GENRE_LIVE] = R.string.home_live_tab_title_genre

        } else {
            tabTitleResIds[FeatureModel.FeatureType.TV_TAB] = R.string.home_live_tab_tv
            tabTitleResIds[FeatureModel.FeatureType.TV_TAB_JP] = R.string.home_live_tab_genre
            tabTitleResIds[FeatureModel.FeatureType.GENRE_LIVE] = R.string.home_live_tab_new_hot
        }
    }

    /**
     * Returns the tab log key that onLiveClicked maps to an entry source. Other types fall back to
     * the enum name, which onLiveClicked treats as VIP_RECOMMEND. For example, HANDSUP gives
     * "handsUp", which maps to EnterFrom.HANDSUP, while GENRE_LIVE gives "GENRE_LIVE", which maps
     * to VIP_RECOMMEND.
     */
    private fun FeatureModel.FeatureType.displayName(): String {
        return when (this) {
            FeatureModel.FeatureType.MUSIC -> {
                "music"
            }
            FeatureModel.FeatureType.VIP -> {
                "vip_recommend"
            }
            FeatureModel.FeatureType.MUSIC_CHANNEL -> {
                "musicJP"
            }
            FeatureModel.FeatureType.HANDSUP -> {
                "handsUp"
            }
            FeatureModel.FeatureType.TOPIC_TAB -> {
                "topic_tab"
            }
            FeatureModel.FeatureType.CLASSES -> {
                "classes"
            }
            FeatureModel.FeatureType.GAME_STREAM -> {
                "game_stream"
            }
            else -> this.name
        }
    }

    private fun getRegionalClassesTitle(context: Context): Int {
        // getIdentifier returns 0 when the region's key names no string resource, which leaves
        // CLASSES with title 0.
        return context.resources.getIdentifier(
            Region.getAppRegion().classesRegionalTitleKey,
            "string",
            context.packageName
        )
    }

    private fun shouldShowMakeUpMask(): Boolean {
        // Defaults to false, so without a stored value no enter-live mask is needed.
        return databaseLogic.getAppValue("make_up_hot_page_mask", false)
    }

    private fun isMakeUpMaskDismissed() = Setting.deviceSetting.isMakeUpMaskShown()

    // Returns true when the enter-live guide needs no further showing.
    private fun checkHotLiveGuide(): Boolean {
        // When a mask is needed and not yet dismissed, every call switches the hot-live guide off
        // and returns whether the mask is already queued. For example, with the stored flag on,
        // the mask not dismissed and nothing queued, the result is false. When no mask is needed,
        // the result is true.
        var shouldShow = shouldShowMakeUpMask() && !isMakeUpMaskDismissed()
        if (shouldShow) {
            AppLogic.getInstance().setHotLiveGuideEnabled(false)
            shouldShow = enterLiveGuideShown
        } else {
            shouldShow = true
        }
        return shouldShow
    }

    private fun isSubTabGuideDone() = Setting.deviceSetting.isSubTabGuideShown()

    /**
     * Only the default "[]" counts as having no V2 type tabs; any other stored string counts as
     * having them.
     */
    private fun hasV2TypeTabs(): Boolean =
        databaseLogic.getAppValue("HOT_LIVE_V2_TYPE_TABS", "[]") != "[]"

    // Returns true when the sub-tab guide needs no further showing.
    private fun checkSubTabGuide(): Boolean {
        // When V2 type tabs are stored and this guide is not yet done, the hot-live guide is
        // switched off and the result is whether the sub-tab mask is already queued. Otherwise the
        // result is true.
        var shouldShow = hasV2TypeTabs() && !isSubTabGuideDone()
        if (shouldShow) {
            AppLogic.getInstance().setHotLiveGuideEnabled(false)
            shouldShow = subTabGuideShown
        } else {
            shouldShow = true
        }
        return shouldShow
    }

    /**
     * Needs both the tab and the feature enabled; either one alone leaves the default at HOT_LIVE.
     */
    private fun isHotLiveV2Enabled(): Boolean =
        AppLogic.getInstance().isTabEnabled(FeatureModel.FeatureType.HOT_LIVE_V2) &&
                AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.HOT_LIVE_V2)

    class NewUserGuidanceData(
        val newUserModels: List<LiveModel>,
        val hotSubTabName: String
    )

    /**
     * A data class, so equality compares every field, extraData included.
     */
    data class ClickAdapterItemData(
        val tabType: FeatureModel.FeatureType,
        val type: HomeLiveAdapter.HomeLiveAdapterListener.PressType,
        val data: Any,
        val position: Int,
        val hasHeader: Boolean = true,
        val tabId: String = "",
        val extraData: Any? = null
    )

    /**
     * muted and autoPlay are private and read only through the two getters.
     */
    class BannerClickData(
        val banners: BannerData.Banners,
        val tabType: FeatureModel.FeatureType,
        private val muted: Boolean,
        private val autoPlay: Boolean
    ) {
        fun getMuted() = muted
        fun getAutoPlay() = autoPlay
    }


    private fun onLiveClicked(liveModel: LiveModel, position: Int, tabLogKey: String) {
        // Status 2 takes the live-stream path. Any other status opens the streamer's profile
        // instead.
        if (liveModel.status == 2) {
            LogEventUtil.logLiveStreamMediaClick(tabLogKey, liveModel.liveStreamID, liveModel.userID)

            // tabLogKey comes from displayName. Any key not listed here, such as "vip_recommend"
            // or an enum name, enters as VIP_RECOMMEND.
            val enterFrom = when (tabLogKey) {
                "game_stream" -> LiveStreamActivity.EnterFrom.GAME_STREAM
                "music" -> LiveStreamActivity.EnterFrom.MUSIC
                "topic_tab" -> LiveStreamActivity.EnterFrom.TOPIC_TAB
                "classes" -> LiveStreamActivity.EnterFrom.CLASSES
                "handsUp" -> LiveStreamActivity.EnterFrom.HANDSUP
                "musicJP" -> LiveStreamActivity.EnterFrom.MUSIC_CHANNEL
                else -> LiveStreamActivity.EnterFrom.VIP_RECOMMEND
            }

            // The navigation event is posted before the two log tags are sent.
            goToLiveStreamEvent.postValue(
                AppLogic.buildLiveStreamDataSimple(
                    enterFrom,
                    position,
                    liveModel,
                    ""
                )
            )
            val tag = GenericLogEventTag.TagBuilder("liveStream_image_click")
                .prefix("current")
                .keyword("button_stream")
                .component(ComponentType.LIVESTREAM.key, liveModel.liveStreamID.toString())

            GenericLogEventUtils.sendTag(tag.build())

            // The second tag carries streamID, while the first carries liveStreamID.
            val liveStreamTag = GenericLogEventTag.TagBuilder("none")
                .prefix("current")
                .keyword("ae97826e-1c3c-42b1-a6d0-bf02956f1b07")
                .component("LIVESTREAM_ID", liveModel.streamID.toString())
            GenericLogEventUtils.sendTag(liveStreamTag.build())

        } else {
            openVirtualStreamerProfile(liveModel)
        }
    }

    fun postNewUserGuidance(data: NewUserGuidanceData) {
        newUserGuidanceEvent.postValue(data)
    }

    fun postGoToLiveStream(goToLiveStreamData: GoToLiveStreamData) {
        goToLiveStreamEvent.postValue(goToLiveStreamData)
    }

    private fun openVirtualStreamerProfile(liveModel: LiveModel) {
        // Clicking your own entry does nothing: no log and no navigation.
        if (userId == liveModel.userID)
            return
        LogEventUtil.logHomeMediaClickProfile("virtual_streamer", liveModel.userID)
        goToUserProfileEvent.postValue(GoToUserProfileData(liveModel.userInfo))

        val commonTag = GenericLogEventTag.TagBuilder("scheduled_image_click")
            .prefix("current")
            .component(ComponentType.USER.key, liveModel.userID)
        GenericLogEventUtils.sendTag(commonTag.build())
    }

    fun emitRefresh() {
        refreshEvent.postValue(Unit)
    }

    /**
     * Invalid JSON returns the EVENT and HOT_LIVE fallback and also requests a fresh tab config.
     * Within a valid array, non-integer entries, unknown ids and disabled tabs are dropped. If
     * nothing is left, the same fallback is returned without a refresh request. postValue is used
     * because this runs on the IO dispatcher.
     */
    private fun parseHomeTabs(): List<HomeTab> {
        val jsonString = Setting.userSetting.getHomeTabsJson()
        val array = runCatching { JSONArray(jsonString) }.getOrNull()
            ?: return listOf(HomeTab.EVENT, HomeTab.HOT_LIVE).also { refreshTabsEvent.postValue(Unit) }
        return (0 until array.length())
            .mapNotNull { index ->
                runCatching { array.getInt(index) }.getOrNull()
            }
            .mapNotNull { tabId ->
                HomeTab.valueOfTab(tabId)
            }
            .filter(::isTabEnabled)
            .ifEmpty {
                listOf(HomeTab.EVENT, HomeTab.HOT_LIVE)
            }
    }

    fun postTabIndex(tabIndex: Int) {
        tabIndexCommandEvent.postValue(tabIndex)
    }

    /**
     * Drops CLIPS, WEREWOLF, EC and disabled hot-live types, falling back to EVENT and HOT_LIVE
     * when none remain. A type whose page the builder cannot create is neither displayed nor given
     * a view group. Each call appends to tabViewGroups, which is not cleared here.
     */
    fun setupTabViews(builder: HomePageFactory.PageBuilder) {

        val context = builder.context

        tabTitleResIds[FeatureModel.FeatureType.CLASSES] = getRegionalClassesTitle(context)
        if (isAppRegionInJp()) {
            // replace changes only an existing key. HOT_LIVE_V2 was already set by initTabTitles,
            // so the JP title always lands.
            tabTitleResIds.replace(FeatureModel.FeatureType.HOT_LIVE_V2, R.string.home_live_tab_new_hot_jp)
            tabTitleResIds[FeatureModel.FeatureType.CLASSES] =
                context.resources.getIdentifier("tab_classes", "string", context.packageName)
        }
        enableTabs.asSequence().filterNot {
            it.isClipsWerewolfOrEc() || it.isHotLiveDisabled() || it.isHotLiveV2Disabled()
        }.ifEmpty {
            // Fall back to the default tabs when no enabled tab is left
            sequenceOf(FeatureModel.FeatureType.EVENT, FeatureModel.FeatureType.HOT_LIVE)
        }.forEach { type ->

            val title = tabTitleResIds[type] ?: 0
            val page = builder.createPage(type)
            if (page != null) {
                displayedTabTypes.add(type)
            }
            if (page == null) {
                return@forEach
            }
            // Only CLASSES gets a display title, taken from the translated regional key, or ""
            // when there is no translation. Every other tab gets "".
            val interpretation = if (type == FeatureModel.FeatureType.CLASSES) {
                I18nTokenUtils.translate(Region.getAppRegion().classesRegionalTitleKey) ?: ""
            } else {
                ""
            }
            val displayTitle = interpretation
            tabViewGroups.add(HomeViewGroups(title, displayTitle, page))
        }
    }

    fun emitTabsReady() {
        tabsReadyEvent.postValue(Unit)
    }

    fun getTabs(position: Int): FeatureModel.FeatureType {
        // Positions follow displayedTabTypes order. A position outside 0 until size throws.
        return displayedTabTypes.elementAt(position)
    }

    /**
     * Logs a view event for the tab and returns its page name. WEREWOLF, EC, GAMING, ACCOMPANY and
     * unlisted types log but return null. HOT_LIVE passes the sub-tab id into its log. An
     * exception thrown while logging is recorded and yields null.
     */
    fun getLogPageName(pageType: FeatureType, tabId: String?): String? {
        return try {
            when (pageType) {
                FeatureType.EVENT -> {
                    LogEventUtil.logOnlineEventTabView()
                    "Live_Event"
                }
                FeatureType.TV_TAB -> {
                    LogEventUtil.logHomeTabView("17tv")
                    "Live_17Live"
                }
                FeatureType.TV_TAB_JP -> {
                    LogEventUtil.logHomeTabView("17liveplus")
                    "Live_17Live"
                }
                FeatureType.FEMALE_TAB -> {
                    LogEventUtil.logHotFemaleTabView()
                    "Live_Female"
                }

                FeatureType.MALE_TAB -> {
                    LogEventUtil.logHotMaleTabView()
                    "Live_Male"
                }
                FeatureType.HOT_LIVE_V2-> {
                    LogEventUtil.logHomeTabView("hot_2019q4")
                    "Live_HotpageV3"
                }
                FeatureType.HOT_LIVE -> {
                    LogEventUtil.logHotSubtabView(tabId)
                    "Live_HotpageV1"
                }

                FeatureType.CLIPS -> {
                    LogEventUtil.logClipVideoPageView()
                    "Clip"
                }
                FeatureType.WEREWOLF -> {
                    LogEventUtil.logWerewolfTabView()
                    null
                }
                FeatureType.EC -> {
                    LogEventUtil.logEcommerceTabView()
                    null
                }
                FeatureType.GAMING -> {
                    LogEventUtil.logEsportTabView()
                    null
                }
                FeatureType.LATEST_LIVE -> {
                    LogEventUtil.logNewestTabView()
                    "Live_Newstar"
                }
                FeatureType.VIP -> {
                    LogEventUtil.logVipRecommendTabView()
                    "Live_VIPRecommend"

                }
                FeatureType.ACCOMPANY -> {
                    LogEventUtil.logAccompanyTabView()
                    null
                }
                FeatureType.TOPIC_TAB -> {
                    LogEventUtil.logTopicTabView()
                    "Live_Game"
                }
                FeatureType.GENRE_LIVE -> {
                    LogEventUtil.logHomeTabView("genre_live")
                    "Live_GenreLive"
                }
                FeatureType.CLASSES -> {
                    LogEventUtil.logHomeTabView("classes")
                    "Live_Classes"
                }
                FeatureType.GAME_STREAM -> {
                    LogEventUtil.logHomeTabView("game_stream")
                    "Live_GameStream"
                }
                FeatureType.MUSIC -> {
                    LogEventUtil.logMusicTabView()
                    "Live_Music"
                }
                FeatureType.MUSIC_CHANNEL -> {
                    LogEventUtil.logHomeTabView("music")
                    "Live_17Music"
                }
                FeatureType.HANDSUP -> {
                    LogEventUtil.logHomeTabView("handsUp")
                    "Live_ShoppingChannel"
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            LogDog.logException(e)
            null
        }
    }

    fun onNewUserGuideDismissed() {
        // Persists the guide as shown before telling observers the guide is done.
        Setting.deviceSetting.setNewUserGuideShown(true)
        guideCompletedEvent.postValue(Unit)
    }

    fun getHomeTabsLiveData(): LiveData<List<HomeTab>> {
        return homeTabsLiveData
    }

    fun getGuideMaskQueueLiveData(): LiveData<Queue<HotLiveV2GuideMaskState>> {
        return guideMaskQueueLiveData
    }

    fun setVisibleState(value: Boolean) {
        setVisible(value)
    }

    /** A page's header (with its search bar) came back into view: the home header is visible. */
    fun onHeaderRevealed() {
        setVisible(true)
    }

    /** The search bar of a page was shown again, like a revealed header. */
    fun onSearchBarShown() {
        onHeaderRevealed()
    }

    /** A page starts its first load: the same event as the pages' refreshData(). */
    fun onPageInit() {
        emitGuideEvent()
    }

    /**
     * Publishes the queue and blocks screen clicks only when both checks pass. The &&
     * short-circuits, so a pending sub-tab mask keeps the hot-live check from running. For
     * example, if the enter-live mask is queued but the sub-tab mask is still owed, nothing is
     * posted until enqueueSubTabGuide runs.
     */
    @Synchronized
    fun flushGuideQueue() {
        if (checkSubTabGuide() && checkHotLiveGuide()) {
            screenClickableEvent.postValue(false)
            guideMaskQueueLiveData.postValue(guideMaskQueue)
        }
    }

    fun postVod(vod: VodModel) {
        vodEvent.postValue(vod)
    }

    fun emitNotifyDone() {
        notifyDoneEvent.postValue(Unit)
    }

    fun handleItemClick(clickItem: ClickAdapterItemData) {
        val data = clickItem.data
        val tabType = clickItem.tabType
        val position = clickItem.position

        // An IMAGE press on a live stream opens it or its profile, and a MESSAGE press opens the
        // profile. A BANNER press posts a banner click with muted and autoPlay false. Any other
        // press type, or data of another class, is ignored.
        when (clickItem.type) {
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE -> {
                when (data) {
                    is LiveModel -> {
                        onLiveClicked(data, position, tabType.displayName())
                    }
                }
            }
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE -> {
                when (data) {
                    is LiveModel -> {
                        openVirtualStreamerProfile(data)
                    }
                }
            }
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.BANNER -> {
                if (data is BannerData.Banners) {
                    postBannerClick(data, tabType = tabType)
                }
            }
            else -> {
            }
        }
    }

    /**
     * muted and autoPlay default to false unless a caller such as showBanner sets them.
     */
    fun postBannerClick(
        banners: BannerData.Banners,
        tabType: FeatureModel.FeatureType,
        muted: Boolean = false,
        autoPlay: Boolean = false
    ) {
        bannerClickEvent.postValue(
            BannerClickData(
                banners,
                tabType,
                muted,
                autoPlay
            )
        )
    }

    /**
     * A banner pressed in a page's header pager. Marketing banners are the auto-playing video
     * ones, so their clicks go out as auto-play clicks.
     */
    fun showBanner(banners: BannerData.Banners, tabType: FeatureModel.FeatureType, isShowMarketing: Boolean) {
        postBannerClick(banners, tabType, autoPlay = isShowMarketing)
    }

    /** The event tab's banner pager: product banners are its marketing banners. */
    fun showFullScreen(banners: BannerData.Banners, tabType: FeatureModel.FeatureType, isProductBanner: Boolean) {
        showBanner(banners, tabType, isProductBanner)
    }

    fun postBannerInfoClick(bannerInfo: BannerInfo, tabType: FeatureModel.FeatureType) {
        bannerInfoClickEvent.postValue(BannerInfoClickData(bannerInfo, tabType))
    }

    class BannerInfoClickData(
        val bannerInfo: BannerInfo,
        val tabType: FeatureModel.FeatureType,
    )
}
