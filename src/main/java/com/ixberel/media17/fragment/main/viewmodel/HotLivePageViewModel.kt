/*
 * Turns the hot-live feed from HotLiveRepositoryImpl into per-sub-tab cell lists and publishes
 * them to the page as HotLiveLoadComplete statuses. The repository listener flattens each loaded
 * CursorTabModel into cells, puts the for-you sub tabs in front when they have content, and builds
 * one list per sub tab. It caches these lists in hotLiveSubTabModels, which runs parallel to
 * topicTabList. selectTopicTab then switches between the cached lists without a network call, so
 * it does nothing until refresh has delivered a load. topicTabPos, allTabPos and topicTabId are
 * shared between the listener and the public methods.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomModel
import com.ixberel.media17.modules.guestmode.util.consumeBooleanFlag
import com.ixberel.media17.modules.hotlive.interfaces.HotLiveApiType
import com.ixberel.media17.modules.hotlive.repo.HotLiveRepositoryImpl
import com.ixberel.media17.modules.pk.utils.groupStreamsByPkId
import com.ixberel.media17.modules.pk.utils.refreshStreamPkInfo
import com.ixberel.media17.modules.pk.utils.toPkTabs
import com.ixberel.media17.modules.setting.Setting
import java.util.Date

/**
 * [熱門] 直播分類頁面 ViewModel
 */
class HotLivePageViewModel : AbstractPageViewModel() {

    /**
     * Lazy, so the user id is read from settings only when isUserIdChanged first needs it.
     */
    private val userIdLazy = lazy { Setting.getUserSetting().getUserId() }
    private val userId: String
        get() = userIdLazy.value

    /**
     * Overwritten with the guidance-group result on every shouldShowNewUserGuidance call.
     */
    private var newUserGuidanceFlag = false

    /*當前直播API類型*/
    private var apiType = HotLiveApiType.HOT_LIVE

    /**
     * -1 means no sub tab has been chosen yet; on the first load that has sub tabs, loadSubtabs
     * replaces it with a default.
     */
    private var topicTabPos = -1 //當前主題分頁位置
    /**
     * Index of the first sub tab of the all-live model: 1 when a for-you tab was put in front of
     * it, otherwise 0.
     */
    private var allTabPos = 0

    var topicTabId: String = ""
        private set

    /** The selected topic sub tab's name, its id when it has no display name. */
    val subTabName: String
        get() = topicTabList.getOrNull(topicTabPos)?.displayName ?: topicTabId

    /**
     * Index i here and index i in hotLiveSubTabModels describe the same sub tab, so both lists
     * must be rebuilt together.
     */
    private val topicTabList = mutableListOf<SubtabModel>() //顯示在直播分類頁的分頁資訊

    private val hotLiveSubTabModels =
        ArrayList<ArrayList<Any>>() //根據topicTabList的下標提供對應頁面的Models

    /*熱門直播頁面 Repository*/
    private val liveRepository: HotLiveRepositoryImpl = HotLiveRepositoryImpl(object : HotLiveRepositoryImpl.HotLiveListener {
        // The repository reports no data, so the page goes straight to the load-fail state.
        override fun onNoData() {
            postStatus(AbstractPageViewModel.PageStatus.LoadFail())
        }

        override fun onListLoaded(allLiveModel: CursorTabModel?, forYouModel: CursorTabModel?) {
            handleTabLoad(
                allModel = allLiveModel,
                forYouModel = forYouModel,
                isPullRefresh = true
            )
        }

        // A load-again result goes through the same path as a pull refresh, but a null model there
        // keeps the old page instead of failing.
        override fun onAgainListLoaded(allLiveModel: CursorTabModel?, forYouModel: CursorTabModel?) {
            handleTabLoad(
                allModel = allLiveModel,
                forYouModel = forYouModel,
                isPullRefresh = false,
            )
        }

        private fun handleTabLoad(
            allModel: CursorTabModel?,
            forYouModel: CursorTabModel?,
            isPullRefresh: Boolean,
        ) {
            // A failed load-again re-posts the last complete status, so the page leaves its
            // loading state and keeps its old cells; without a prior complete status it only logs.
            if (allModel == null) {
                if (isPullRefresh) {
                    postStatus(AbstractPageViewModel.PageStatus.LoadFail())
                    return
                }
                val lastStatus = status.value
                if (lastStatus is HotLiveLoadComplete) {
                    postStatus(lastStatus)
                    return
                }
                LogDog.w("HotLive load fail with last pageStatus is not HotLiveLoadComplete!!! lastPageStatus:${status.value}")
                return
            }

            val newTabCells = ArrayList<Any>()
            // New-user streams are collected only on a pull refresh when guidance applies;
            // otherwise the list stays null and the UI gets no guidance models.
            val newUserModels: ArrayList<LiveModel>? = if (isPullRefresh && (shouldShowNewUserGuidance() || consumeBooleanFlag("guest_user_show_hot_live_new_user_guidance"))) {
                ArrayList(6)
            } else {
                null
            }
            allModel.cells?.forEach { model ->
                when (model.type) {
                    TabModel.StreamType.STREAM -> {
                        model.refreshStreamPkInfo()
                        model.streams?.let {
                            newTabCells.add(it)
                        }
                        newUserModels?.let {
                            // Takes at most the first six 1x1 streams that are not in a PK; wider
                            // or PK streams still go into the tab cells.
                            if (it.size < 6 && LiveModel.GridStyle.One_x_One == model.streams?.gridStyle && model.streams?.pkInfo == null) {
                                it.add(model.streams)
                            }
                        }
                    }

                    TabModel.StreamType.BANNER -> {
                        model.banners?.let {
                            newTabCells.add(it)
                        }
                    }

                    TabModel.StreamType.BELT_BANNER -> {
                        newTabCells.add(model)
                    }

                    TabModel.StreamType.ENTRANCE_ROOM -> {
                        model.entranceRoom?.let {
                            newTabCells.add(it)
                        }
                    }

                    TabModel.StreamType.CAROUSEL_BANNER -> {
                        newTabCells.add(model)
                    }

                    else -> {}
                }
            }

            // An empty result fails the page only if nothing is cached yet; otherwise the last
            // complete status is re-posted.
            if (newTabCells.isEmpty()) {
                if (hotLiveSubTabModels.isEmpty()) {
                    postStatus(AbstractPageViewModel.PageStatus.LoadFail())
                } else {
                    (status.value as? HotLiveLoadComplete)?.let { postStatus(it) }
                }
                return
            }
            // 有推薦資料時，將推薦分頁併入分頁列表的最前面
            var forYouTabCells = ArrayList<Any>()
            // The for-you sub tabs are put in front only when both models have content. For
            // example, for-you [recommendation] plus all [all, pk] gives [recommendation, all,
            // pk], and allTabPos becomes 1.
            if (allModel.subtabs.size > 0) {
                if ((forYouModel != null)
                    && forYouModel.cells?.isEmpty() == false
                ) {
                    val newSubTab: MutableList<SubtabModel> =
                        mutableListOf<SubtabModel>().apply {
                            addAll(forYouModel.subtabs)
                            addAll(allModel.subtabs)
                        }
                    allModel.subtabs = newSubTab

                    allTabPos = 1
                    forYouTabCells = liveRepository.extractStreams(forYouModel)
                } else {
                    allTabPos = 0
                }
            } else {
                allTabPos = 0
            }

            hotLiveSubTabModels.clear()
            val subtabs = loadSubtabs(
                hotLiveSubTabModels = hotLiveSubTabModels,
                allLiveModel = allModel,
                newTabCells = newTabCells,
                forYouTabCells = forYouTabCells,
            )

            // Read after loadSubtabs, because that call can change topicTabPos from -1 to its
            // default.
            val topicTabId = subtabs.getOrNull(this@HotLivePageViewModel.topicTabPos)?.ID ?: ""
            val topicTabName =
                subtabs.getOrNull(this@HotLivePageViewModel.topicTabPos)?.displayName ?: topicTabId

            if (subtabs.isEmpty()) {
                topicTabPos = 0
            }
            this@HotLivePageViewModel.topicTabList.clear()
            this@HotLivePageViewModel.topicTabList.addAll(subtabs)
            this@HotLivePageViewModel.topicTabId = topicTabId
            // cellList is empty when topicTabPos points past the cached lists, for example after a
            // load whose sub tab list is shorter.
            postStatus(
                HotLiveLoadComplete(
                    allTabPos,
                    topicTabPos,
                    topicTabId,
                    topicTabName,
                    subtabs,
                    hotLiveSubTabModels.getOrNull(this@HotLivePageViewModel.topicTabPos) ?: emptyList(),
                    isPullRefresh,
                    newUserModels
                )
            )
        }

        private fun loadSubtabs(
            hotLiveSubTabModels: ArrayList<ArrayList<Any>>,
            allLiveModel: CursorTabModel,
            newTabCells: ArrayList<Any>,
            forYouTabCells: ArrayList<Any>
        ): List<SubtabModel> {
            val subtabs = allLiveModel.subtabs ?: emptyList<SubtabModel>()
            // Without sub tabs, all cells form a single page at position 0.
            if (subtabs.isEmpty()) {
                topicTabPos = 0
                hotLiveSubTabModels.add(newTabCells)
                return subtabs
            }

            // A failure here is only logged; the sub tabs are still returned even if
            // hotLiveSubTabModels was filled only in part.
            try {
                fillSubTabs(hotLiveSubTabModels, newTabCells, forYouTabCells, subtabs)

                if (-1 == topicTabPos) {
                    // 註冊未滿一天且開啟推薦功能時，預設停在推薦分頁
                    val signUpTime = Setting.getUserSetting().getSignUpTime()
                    // signUpTime is in seconds and Date().time in milliseconds, so diff is in
                    // seconds. For example, a sign-up 30 hours ago gives diff 108000 and days 1,
                    // so the user no longer counts as new.
                    val diff: Long = (Date().time - signUpTime * 1000) / 1000
                    val days = (diff / (60 * 60 * 24)).toInt()
                    val newUserGuidanceAvailable = days < 1
                            && AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION)
                            && AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOR_YOU_TAB)

                    // Users outside the new-user guidance start on index 1, which is the all tab
                    // when a for-you tab was put in front. New users, or lists with one sub tab,
                    // start on index 0.
                    topicTabPos = if (!newUserGuidanceAvailable && allLiveModel.subtabs.size > 1) 1 else 0
                }
            } catch (e: Exception) {
                LogDog.logException(e)
            }
            return subtabs
        }
    })

    init {
        // The combined ALL API is used only when both the ML recommendation and for-you features
        // are on; otherwise only hot live is requested.
        apiType = if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION) &&
            AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOR_YOU_TAB)
        ) {
            HotLiveApiType.ALL
        } else {
            HotLiveApiType.HOT_LIVE
        }

        // The offset depends on the guidance check made at construction time.
        liveRepository.setOffset(if (shouldShowNewUserGuidance()) 1 else 0)
    }

    /*是否顯示新用戶行為引導*/
    private fun shouldShowNewUserGuidance(): Boolean {
        // Group "b" always gets guidance. Other users get it only when the make_up_hot_page_mask
        // app value is set and the hot page mask has not been shown on this device.
        newUserGuidanceFlag = Setting.getUserSetting().getHotLiveGuidanceGroup() == "b"
        return if (!newUserGuidanceFlag &&
            DatabaseLogic.getInstance().getAppValue("make_up_hot_page_mask", false)
        ) !Setting.getDeviceSetting().isHotPageMaskShown() else newUserGuidanceFlag
    }

    /**
     * 填充新的 [LiveModel] 至表格
     */
    private fun fillSubTabs(
        hotLiveSubTabModels: ArrayList<ArrayList<Any>>,
        newTabCells: ArrayList<Any>,
        forYouTabCells: ArrayList<Any>,
        topicTabList: List<SubtabModel>
    ) {
        hotLiveSubTabModels.clear()
        // Each sub tab appends exactly one list, in sub tab order, which keeps the index alignment
        // with topicTabList.
        topicTabList.forEach { subtabModel ->
            if ("all" == subtabModel.ID) {
                hotLiveSubTabModels.add(newTabCells)
            } else if ("recommendation" == subtabModel.ID) {
                hotLiveSubTabModels.add(forYouTabCells)
            } else {
                // Other sub tabs keep only the LiveModel cells tagged with that sub tab's ID;
                // banners and other cell types are left out.
                val model = ArrayList<Any>()
                newTabCells.forEach { cell ->
                    if (cell is LiveModel && cell.subtabs?.contains(subtabModel.ID) == true) {
                        model.add(cell)
                    }
                }
                if ("pk" == subtabModel.ID) {
                    // The pk tab holds one entry per PK group instead of the single streams.
                    val pkStreamMap = model.filterIsInstance<LiveModel>().groupStreamsByPkId()
                    val pkCells = pkStreamMap.toPkTabs()
                    hotLiveSubTabModels.add(ArrayList(pkCells))
                } else {
                    hotLiveSubTabModels.add(ArrayList(model))
                }
            }

            // 1x1 格子佔一格，其餘佔兩格；落在奇數格時與前一個互換位置
            var index: Int = 0
            val filteredModels = ArrayList<Any>()
            // Reorders the list that was just appended. For cells [A 1x1, B wide, C 1x1, D wide]:
            // A is appended and index becomes 1; B lands on the odd index, is inserted before A
            // and index becomes 3; C is appended and index becomes 4; D lands on an even index and
            // is appended, giving [B, A, C, D].
            hotLiveSubTabModels.get(hotLiveSubTabModels.size - 1).forEach { model: Any ->

                val insertIndex =
                    if (model is LiveModel && model.gridStyle == LiveModel.GridStyle.One_x_One || model is EntranceRoomModel) {
                        filteredModels.add(model)
                        1
                    } else {
                        if (index % 2 == 1) {
                            filteredModels.add(filteredModels.size - 1, model)
                        } else {
                            filteredModels.add(model)
                        }
                        2
                    }

                index += insertIndex
            }
            // The reordered copy replaces the slot, so for the all tab the shared newTabCells list
            // itself is not changed.
            hotLiveSubTabModels[hotLiveSubTabModels.size - 1] = filteredModels
        }
    }

    /**
     * isAgain calls the repository's load-again request; otherwise a fresh list is requested with
     * the current apiType and the fixed arguments true and 20.
     */
    fun refresh(isAgain: Boolean) {
        if (isAgain) {
            liveRepository.loadHotLiveAgainList()
        } else {
            liveRepository.loadHotLiveList(
                apiType,
                true,
                20
            )
        }
    }

    fun selectTopicTab(
        position: Int
    ) {
        // Ignored before the first load and when the tab is already selected; a position outside
        // the cached lists falls back to 0.
        if (this@HotLivePageViewModel.hotLiveSubTabModels.isEmpty()) return
        if (this@HotLivePageViewModel.topicTabPos == position) return

        this@HotLivePageViewModel.topicTabPos = position
        if (this@HotLivePageViewModel.topicTabPos < 0 || this@HotLivePageViewModel.hotLiveSubTabModels.size <= this@HotLivePageViewModel.topicTabPos) {
            this@HotLivePageViewModel.topicTabPos = 0

        }

        val topicTabId = topicTabList.getOrNull(this@HotLivePageViewModel.topicTabPos)?.ID ?: ""
        val topicTabName =
            topicTabList.getOrNull(this@HotLivePageViewModel.topicTabPos)?.displayName ?: topicTabId

        this@HotLivePageViewModel.topicTabId = topicTabId
        // Switching tabs is never a pull refresh and never carries new-user models.
        postStatus(
            HotLiveLoadComplete(
                this@HotLivePageViewModel.allTabPos,
                this@HotLivePageViewModel.topicTabPos,
                topicTabId,
                topicTabName,
                this@HotLivePageViewModel.topicTabList,
                this@HotLivePageViewModel.hotLiveSubTabModels.getOrNull(this@HotLivePageViewModel.topicTabPos) ?: emptyList(),
                false,
                null
            )
        )
    }

    /**
     * Returns true when the given id differs from the stored one, including when the given id is
     * null.
     */
    fun isUserIdChanged(userId: String?): Boolean =
        (this@HotLivePageViewModel.userId?.let { userId?.compareTo(it) != 0 }) ?: false

    /**
     * Hands the recommendation display name to the repository.
     */
    fun requestRecommendation(recommendName: String) {
        liveRepository.setRecommendDisplayName(recommendName)
    }

    /**
     * The status posted after every load and tab switch; topicAllTabPos carries allTabPos, and
     * cellList holds the selected sub tab's cells.
     */
    data class HotLiveLoadComplete(
        val topicAllTabPos: Int,
        val topicTabPos: Int,
        val topicTabId: String,
        val topicTabName: String,
        val topicTabList: List<SubtabModel>,
        val cellList: List<Any>,
        val isPullRefresh: Boolean,
        val newUserModels: List<LiveModel>?,
    ) : AbstractPageViewModel.PageStatus.LoadComplete()
}
