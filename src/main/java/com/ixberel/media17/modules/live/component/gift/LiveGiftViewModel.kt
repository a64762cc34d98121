/*
 * Holds the gift panel state for a live room: it loads gift tabs and limited-gift quota data from
 * the repository off the main thread, filters and copies gifts against the local gift map, and
 * publishes the results through LiveData. giftTabs combines the raw tabs with the limited-gift map
 * and reorders each tab so in-stock limited gifts come first, normal gifts next and sold-out
 * limited gifts last. Each combined emission can also start a 10-second countdown loop and a
 * one-time limited-gift comment. Live messages announcing limited-gift launches or amounts
 * register the new gifts and set a pending flag, which consumeLimitGiftRequest turns into a full
 * reload that ends with clearPanel. Separate request-in-progress flags for group calls and plain
 * viewing guard startGiftTabLoad against overlapping loads.
 */
package com.ixberel.media17.modules.live.component.gift

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.LimitGiftSystemCommentPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.GiftMapManager
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.live.component.giftbox.component.GiftLevelUpComponent
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftModel
import com.ixberel.media17.modules.liveroom.model.dto.LimitGiftAmount
import com.ixberel.media17.modules.liveroom.model.dto.LimitGiftLaunch
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.setting.Setting
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent

/**
 * Receives its repository through the constructor, and overrides levelUpGift to satisfy
 * GiftLevelUpComponent.
 */
class LiveGiftViewModel(
    private val giftRepository: ILiveRoomGiftRepository
) : BaseComponentViewModel(),
    GiftLevelUpComponent,
    KoinComponent {

    /**
     * Master gift table keyed by gift ID, read through copy() in getGiftCopy and
     * findGiftOrRefresh. When it is empty, getGiftTabs skips the tab request and posts null tabs
     * instead.
     */
    val giftMap = mutableMapOf<String, GiftModel>()

    private val giftMapData = MutableLiveData<Map<String, GiftModel>>()

    /**
     * Quota state per gift ID, changed in place by storeLimitGift and the quota updaters.
     * limitGiftMapData is only assigned in fetchLimitGiftData, so giftTabs only recombines after a
     * fetch.
     */
    private val limitGiftMap = mutableMapOf<String, LimitGiftModel>()
    private val limitGiftMapData = MutableLiveData<Map<String, LimitGiftModel>>()
    val limitGiftMapLive: LiveData<Map<String, LimitGiftModel>>
        get() = limitGiftMapData
    private val tabsLive = MutableLiveData<LiveGiftModelsTab>()

    /**
     * Runs whenever either source changes. With no tabs or no limited-gift data, the tabs pass
     * through unordered, but the pending flags are still settled. The gift and tab objects of
     * tabsLive's value are changed in place, and the returned wrapper shares those tab objects.
     */
    val giftTabs = CombinedLiveData(tabsLive, limitGiftMapData) { tabs, limitGiftMap ->
        if (tabs == null || limitGiftMap.isNullOrEmpty()) {
            setLimitGiftPending(false)
            if (isReloadPending()) {
                setReloadPending(false)
                clearPanel.postValue(Unit)
            }
            return@CombinedLiveData tabs
        }

        val liveGiftModelsTab = LiveGiftModelsTab()
        // Epoch seconds, the same unit as validEndTime. For example, at 1000 a limited gift ending
        // at 1000 is already treated as ended.
        val tmpTS = Calendar.getInstance().timeInMillis / 1000
        tabs.tabs.forEach { giftsTab ->
            // 若為 limit gift, 則分流, 否則為一般禮物
            val limitGiftValidGiftList = mutableListOf<GiftModel>() // 活動進行中, 且限量禮物還在
            val limitGiftInvalidGiftList = mutableListOf<GiftModel>() // 活動進行中, 但是限量禮物沒了
            val normalGiftList = mutableListOf<GiftModel>()

            giftsTab.gifts.forEach { giftModel ->
                // 替換原有的限量禮物資訊
                giftModel.limitGiftModel = limitGiftMap[giftModel.giftID]

                if (giftModel.giftType == GiftModel.GiftType.LimitGift) { // 限量禮物
                    // A LimitGift-type gift with no entry in the quota map is hidden, the same as
                    // one whose event has ended.
                    if (giftModel.limitGiftModel == null || giftModel.validEndTime <= tmpTS) return@forEach // 活動結束，不顯示
                    val limitGift = giftModel.limitGiftModel
                    // getHasQuotaRemain decides between the front group and the sold-out group at
                    // the end of the tab.
                    if (limitGift != null && limitGift.getHasQuotaRemain()) {
                        limitGiftValidGiftList.add(giftModel)
                    } else limitGiftInvalidGiftList.add(giftModel)
                } else normalGiftList.add(giftModel) // 一般禮物
            }

            // 若有限量禮物相關需顯示分隔線
            if (limitGiftValidGiftList.isNotEmpty() || limitGiftInvalidGiftList.isNotEmpty()) {
                giftsTab.needLimitGiftTitle = true
            }

            if (limitGiftValidGiftList.size > 1) {
                // 有效期限從短到長 排序
                limitGiftValidGiftList.sortBy { it.validEndTime - tmpTS }
            }

            if (limitGiftInvalidGiftList.size > 1) {
                // 有效期限從短到長 排序
                limitGiftInvalidGiftList.sortBy { it.validEndTime - tmpTS }
            }

            // Final tab order: in-stock limited gifts, then normal gifts, then sold-out limited
            // gifts.
            val newList = limitGiftValidGiftList + normalGiftList + limitGiftInvalidGiftList
            giftsTab.gifts = newList.toArrayList()
        }

        liveGiftModelsTab.tabs = tabs.tabs.toArrayList()
        // Called on every emission that has limited data, so the countdown and comment are
        // re-evaluated each time the tabs or quotas change.
        handleLimitGiftCountDownAndComment(liveGiftModelsTab)

        // Each emission with limited data clears the launch flag. When a reload was requested,
        // clearPanel fires only after the rebuilt tabs are produced.
        setLimitGiftPending(false)
        if (isReloadPending()) {
            setReloadPending(false)
            clearPanel.postValue(Unit)
        }
        return@CombinedLiveData liveGiftModelsTab
    }

    private val countDownEndData = MutableLiveData<Long>()
    val countDownEnd: LiveData<Long>
        get() = countDownEndData

    private val comboGiftData = SingleEventLiveData<ComboGiftModel>()
    val comboGift: LiveData<ComboGiftModel>
        get() = comboGiftData

    /**
     * Starts as false, so observers read "idle" before any load.
     */
    private val requestInProgressData = SingleEventLiveData(false)
    val requestInProgress: LiveData<Boolean>
        get() = requestInProgressData

    private val limitGiftCommentData = SingleEventLiveData<LimitGiftCommentModel>()
    val limitGiftComment: LiveData<LimitGiftCommentModel>
        get() = limitGiftCommentData

    val limitGiftSystemComment = SingleEventLiveData<LimitGiftSystemCommentPubnub>()

    val limitGiftAmountComment = SingleEventLiveData<LimitGiftSystemCommentPubnub>()

    val clearPanel = SingleEventLiveData<Unit>()

    /**
     * Fires at most once per ViewModel, because commentSent is only ever set to true. An empty
     * name or ID returns without using up that single chance. It uses setValue, so it has to run
     * on the main thread.
     */
    @Synchronized
    private fun sendLimitGiftComment(giftName: String, giftID: String) {
        if (commentSent) return

        if (giftName.isNotEmpty() && giftID.isNotEmpty()) {
            commentSent = true
            limitGiftCommentData.value = LimitGiftCommentModel(giftName, giftID)
        }
    }

    /**
     * Guards startLimitGiftCountDown so that only one loop runs at a time.
     */
    private var countDownRunning = false
    private var commentSent = false

    @Synchronized
    private fun startLimitGiftCountDown(limitGiftList: MutableList<GiftModel>) {
        // countDownRunning is reset when the loop ends, so a later list can start a new countdown.
        // The loop wakes every 10 s, posts epoch seconds and drops ended gifts; it stops once the
        // list is empty or the scope is cancelled.
        if (countDownRunning) return
        countDownRunning = true
        // The loop keeps the passed list and trims it itself, so
        // handleLimitGiftCountDownAndComment must hand over a list already sorted by validEndTime.
        viewModelScope.launch(Dispatchers.Default) {
            while (limitGiftList.isNotEmpty() && isActive) {
                delay(10000)
                val tmp = Calendar.getInstance().timeInMillis / 1000
                countDownTickData.postValue(tmp)
                // Drops ended gifts from the front only. For a list with ends [900, 1200] at tmp
                // 1000, 900 is removed and the loop stops at 1200. An empty list yields
                // Long.MAX_VALUE, which ends the loop.
                while ((limitGiftList.firstOrNull()?.validEndTime ?: Long.MAX_VALUE) < tmp) {
                    limitGiftList.removeFirstOrNull()
                }
            }
            // Locks the same monitor as the @Synchronized methods, so the reset cannot interleave
            // with the check in startLimitGiftCountDown.
            synchronized(this@LiveGiftViewModel) { countDownRunning = false }
        }
    }

    /**
     * Collects every gift with quota data, sold out or not, for the countdown. For the comment it
     * picks the in-stock gift with the latest validStartTime. For starts of 100 and 200 it picks
     * 200; on a tie the first one wins, and a start of 0 or less is never chosen.
     */
    private fun handleLimitGiftCountDownAndComment(tabs: LiveGiftModelsTab) {
        val limitGiftList = mutableListOf<GiftModel>()
        var countDownGiftName = ""
        var countDownGiftID = ""
        var startTS = 0L
        tabs.tabs.forEach { tab ->
            tab.gifts.forEach { gift ->
                if (gift.limitGiftModel != null) {
                    limitGiftList.add(gift)
                }
                val limitGift = gift.limitGiftModel
                if (limitGift != null && limitGift.getHasQuotaRemain() &&
                    gift.validStartTime > startTS
                ) {
                    startTS = gift.validStartTime
                    countDownGiftName = gift.name.orEmpty()
                    countDownGiftID = gift.giftID.orEmpty()
                }
            }
        }

        // Sorted by end time because the countdown loop removes ended gifts only from the front.
        if (limitGiftList.size > 1) {
            // 有效期限 小的往前排
            limitGiftList.sortBy { it.validEndTime }
        }

        sendLimitGiftComment(countDownGiftName, countDownGiftID)
        startLimitGiftCountDown(limitGiftList)
    }

    /**
     * Writes the flag for the current mode, group call or viewing, then posts the value for that
     * mode. postValue lets getGiftTabs call this from its background coroutine.
     */
    @Synchronized
    fun setRequestInProgress(inProgress: Boolean) {
        if (hasGroupCall()) {
            streamerRequestInProgress = inProgress
        } else {
            viewerRequestInProgress = inProgress
        }
        requestInProgressData.postValue(isRequestInProgress())
    }

    override val levelUpGift = SingleEventLiveData<GiftModel>()

    val giftListUpdate = SingleEventLiveData<ArrayList<GiftModel>>()

    val newGiftEvent = SingleEventLiveData<GiftModel>()

    fun postComboGift(comboGift: ComboGiftModel?) {
        comboGiftData.postValue(comboGift)
    }

    /**
     * Replaces the contents rather than the map instance, so existing holders of giftMap see the
     * new table. It also pushes the same table to GiftMapManager.
     */
    @MainThread
    fun updateGiftMap(newGiftMap: Map<String, GiftModel>) {
        giftMap.clear()
        giftMap.putAll(newGiftMap)
        GiftMapManager.getInstance().setGifts(newGiftMap)
    }

    /**
     * With a new level-up gift ID, it builds a copy of the new gift and swaps it into the LEVEL_UP
     * tab in place of originGiftID. Otherwise it updates the cumulative count of the cached
     * original gift. levelUpShown is posted in both branches, even when no gift was found.
     */
    fun applyLevelUp(giftModel: GiftModel?, meta: GiftMetaModel?) {
        if (meta == null) return
        meta.levelUp?.apply {
            if (!newLevelUpGiftID.isNullOrEmpty()) {

                val newGift = getGiftCopy(newLevelUpGiftID.orEmpty())
                if (newGift != null) {
                    newGift.cumulativeNumber = cumulativeNumber.toInt()
                    newGift.meta = meta

                    // Posts the giftModel passed in, not newGift.
                    newGiftEvent.postValue(giftModel)

                    giftTabs.value?.tabs?.find { tab ->
                        tab.type == LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP
                    }?.let { tab ->
                        val newGiftList: ArrayList<GiftModel> = ArrayList(tab.gifts)
                        // Only the first gift whose ID matches originGiftID is replaced. The cache
                        // is updated as well, so later cache lookups return the leveled-up gift.
                        for (i in 0 until newGiftList.size) {
                            if (newGiftList[i].giftID == originGiftID) {
                                newGiftList[i] = newGift
                                LogDog.instance.info(" getLiveStreamGiftModel newGift.giftID=" + newGift.giftID + "[" + newGift.hashCode() + "]  ")
                                synchronized(giftCache) { giftCache[newGift.giftID] = newGift }
                                break
                            }
                        }
                        // Replaces the tab's list on the current giftTabs value without emitting
                        // giftTabs. Observers learn of the change only through giftListUpdate.
                        tab.gifts = newGiftList
                        giftListUpdate.postValue(newGiftList)
                    }
                }
            } else {
                val giftModel = getCachedGift(originGiftID)
                giftModel?.let {
                    LogDog.instance.info(" getLiveStreamGiftModel giftModel.giftID=" + it.giftID + "[" + it.hashCode() + "]  ")
                    it.cumulativeNumber = cumulativeNumber.toInt()
                    levelUpGift.postValue(it)
                }
            }

            levelUpShown.postValue(Unit)
        }
    }

    val limitGiftQuota = SingleEventLiveData<LimitGiftModel>()

    /**
     * Merges the model into limitGiftMap, then publishes it with setValue, so it has to be called
     * on the main thread.
     */
    fun updateLimitGift(limitGiftModel: LimitGiftModel?) {
        if (limitGiftModel != null) {
            storeLimitGift(limitGiftModel)
            limitGiftQuota.value = limitGiftModel
        }
    }

    /**
     * Gift IDs that are not already in limitGiftMap are ignored.
     */
    fun updatePersonalQuota(giftId: String, quota: Int) {
        limitGiftMap[giftId]?.apply {
            personalQuotaRemain = quota
            limitGiftQuota.value = this
        }
    }

    fun updateQuotaRemain(giftId: String, quota: Int) {
        limitGiftMap[giftId]?.apply {
            quotaRemain = quota
            limitGiftQuota.value = this
        }
    }

    /**
     * An existing entry keeps its identity and takes the new values through setQuotaValues. Gifts
     * already pointing at that entry therefore see the updated quota.
     */
    private fun storeLimitGift(limitGiftModel: LimitGiftModel) {
        if (limitGiftMap[limitGiftModel.giftID] != null) {
            limitGiftMap[limitGiftModel.giftID]?.setQuotaValues(limitGiftModel)
        } else {
            limitGiftMap[limitGiftModel.giftID] = limitGiftModel
        }
    }

    /**
     * The repository call runs on Default. Merging and setValue happen on Main, because
     * limitGiftMap is not synchronized and setValue needs the main thread. A null result still
     * re-posts the current map.
     */
    fun fetchLimitGiftData() {
        viewModelScope.launch(Dispatchers.Default) {
            val limitGifts = giftRepository.getLimitGifts()
            withContext(Dispatchers.Main) {
                limitGifts?.gifts?.forEach {
                    storeLimitGift(it)
                }
                limitGiftMapData.value = limitGiftMap
            }
        }
    }

    /**
     * Mirrors the pmInfo of each live model posted to liveModelData.
     */
    val pmViewerModel: LiveData<PrivateMessageViewerInfoModel> =
        MediatorLiveData<PrivateMessageViewerInfoModel>().apply {
            addSource(liveModelData) { postValue(it.pmInfo) }
        }

    private var streamerRequestInProgress = false
    private var viewerRequestInProgress = false
    private val countDownTickData = SingleEventLiveData<Long>()
    val countDownTick: LiveData<Long>
        get() = countDownTickData
    private val refreshRequestedData = MutableLiveData<Boolean>()
    val refreshRequested: LiveData<Boolean>
        get() = refreshRequestedData

    @Synchronized
    fun isRequestInProgress(): Boolean {
        return if (hasGroupCall()) {
            streamerRequestInProgress
        } else {
            viewerRequestInProgress
        }
    }

    /**
     * Set by limited-gift launch and amount messages, and cleared by every giftTabs emission.
     * _reloadPending makes the next emission post clearPanel.
     */
    private var _limitGiftPending = false
    private var _reloadPending = false

    private val tabsUpdatedData = SingleEventLiveData<Unit>()
    val tabsUpdated: LiveData<Unit>
        get() = tabsUpdatedData
    val levelUpShown = SingleEventLiveData<Unit>()
    fun triggerTabsUpdate() = tabsUpdatedData.clearValue()

    private val countDownRefreshData = SingleEventLiveData<Unit>()
    val countDownRefresh: LiveData<Unit>
        get() = countDownRefreshData
    private val giftListRefreshData = SingleEventLiveData<Unit>()
    val giftListRefresh: LiveData<Unit>
        get() = giftListRefreshData

    fun refreshCountDown() = countDownRefreshData.clearValue()
    fun refreshGiftList() = giftListRefreshData.clearValue()

    fun markRefreshRequested() {
        refreshRequestedData.postValue(true)
    }

    /**
     * Returns false with no side effects when nothing is pending. Otherwise resetGiftState empties
     * giftMap, so getGiftTabs posts null tabs. The combiner then sees _reloadPending and posts
     * clearPanel.
     */
    fun consumeLimitGiftRequest(): Boolean {
        if (!_limitGiftPending) return false
        _reloadPending = true
        resetGiftState()
        return true
    }

    companion object {
        private var giftMapCache = hashMapOf<String, GiftModel>()
        private var extraGiftMapCache = hashMapOf<String, GiftModel>()
    }

    private var regionFallback: String? = null

    /**
     * Falls back to the region stored by setStreamerRegion when the base class has none.
     */
    override fun getRegion(): String? = super.getRegion() ?: regionFallback

    /**
     * Adds a second collector on the same flow after the base handling. Both limited-gift message
     * types register their gifts and mark a pending reload. The collector stops with
     * viewModelScope.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach { message ->
            LogDog.instance.info("instream received message=$message")
            if (message is LimitGiftLaunch) {
                GiftMapManager.getInstance().addGifts(message.limitGiftPubnub.limitGifts.map { it?.gift })
                limitGiftSystemComment.postValue(message.limitGiftPubnub)
                setLimitGiftPending(true)
            } else if (message is LimitGiftAmount) {
                GiftMapManager.getInstance().addGifts(message.limitGiftPubnub.limitGifts.map { it?.gift })
                limitGiftAmountComment.postValue(message.limitGiftPubnub)
                setLimitGiftPending(true)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Stores the region in three places: the live model, streamNameData and the local fallback
     * used by getRegion.
     */
    fun setStreamerRegion(region: String?) {
        liveModel?.setRegion(region)
        streamNameData.postValue(region)
        regionFallback = region
    }

    /**
     * Runs on Default. It filters each tab, replaces known gifts with copies that carry their
     * level-up counts, rebuilds giftCache and posts the tabs to tabsLive. The finally block always
     * clears the request flag, even on the empty-map path or when an exception is thrown.
     */
    fun getGiftTabs(liveStreamID: String, curse: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            LogDog.instance.info("instream getGiftTabs ${giftMap.size} ${this@LiveGiftViewModel.giftMap.size}")
            try {
                if (giftMap.isEmpty()) {
                    // 之前從來沒有取得過禮物表, 更新禮物版本強制取得禮物表
                    LogDog.instance.info("instream force update all gift table")
                    // Null tabs make giftTabs pass null through. Long.MAX_VALUE goes to
                    // countDownEnd in place of a server timestamp.
                    tabsLive.postValue(null)
                    countDownEndData.postValue(Long.MAX_VALUE)
                } else {
                    LogDog.instance.info("instream getGiftTabs liveStreamID=$liveStreamID, streamerRegion: ${getRegion()}")
                    val giftTabsModel = giftRepository.getGiftTabs(liveStreamID, curse)
                    if (giftTabsModel != null) {
                        val cumulativeNumberMap =
                            giftTabsModel.meta?.levelUps?.associateBy { it.originGiftID } ?: emptyMap()
                        val liveGiftModelsTab = LiveGiftModelsTab()
                        val newCache = HashMap<String, GiftModel>()

                        giftTabsModel.tabs?.forEach { tab ->
                            val newTabGifts: MutableList<GiftModel> =
                                tab.gifts
                                    .filter { gift ->
                                        return@filter if (gift.isHidden > 0 && (!Setting.userSetting.isShowHiddenGift())) {
                                            LogDog.instance.info(
                                                "[hideGift] remove gift ${gift.name} archiveFileName=${gift.archiveFileName}"
                                            )
                                            false
                                        } else {
                                            // Gifts with null regions are always kept. With
                                            // EXCLUDE and regions [X], region X removes the gift.
                                            // With INCLUDE and [X], region Y removes it. A null
                                            // region is never contained, so EXCLUDE keeps the gift
                                            // and INCLUDE drops it.
                                            gift.regions?.let { regions ->
                                                when (gift.regionMode) {
                                                    GiftModel.RegionCodeType.EXCLUDE.ordinal -> {
                                                        if (regions.contains(getRegion())) {
                                                            LogDog.instance.info(
                                                                "[filterGiftByStreamerRegion] remove gift, streamer region :" + getRegion() + ", RegionCodeType :" + GiftModel.RegionCodeType.EXCLUDE + ", gift name :" + gift.archiveFileName
                                                            )
                                                            return@filter false
                                                        }
                                                    }

                                                    GiftModel.RegionCodeType.INCLUDE.ordinal -> {
                                                        if (!regions.contains(getRegion())) {
                                                            LogDog.instance.info(
                                                                "[filterGiftByStreamerRegion] remove gift, streamer region :" + getRegion() + ", RegionCodeType :" + GiftModel.RegionCodeType.INCLUDE + ", gift name :" + gift.archiveFileName
                                                            )
                                                            return@filter false
                                                        }
                                                    }

                                                    else -> {}
                                                }
                                            }
                                            return@filter true
                                        }
                                    }
                                    .map { gift ->
                                        val copy: GiftModel? = getGiftCopy(gift.giftID)

                                        // Gifts found in giftMap become copies whose cumulative
                                        // count defaults to 0 and are added to the new cache.
                                        // Gifts missing from giftMap keep the server object and
                                        // are not cached.
                                        if (copy != null) {
                                            copy.cumulativeNumber =
                                                cumulativeNumberMap[copy.giftID]?.cumulativeNumber?.toInt()
                                                    ?: 0
                                            newCache[copy.giftID] = copy
                                            return@map copy
                                        }
                                        return@map gift
                                    }
                                    .toMutableList()

                            tab.gifts = newTabGifts.toArrayList()
                        }
                        // The old cache is swapped for the new one under the same lock that
                        // getCachedGift and applyLevelUp use.
                        synchronized(giftCache) {
                            giftCache.clear()
                            giftCache.putAll(newCache)
                        }

                        // Keeps every tab of the listed types, even when it is empty, plus any
                        // other tab that has gifts. An empty RECENT tab stays, while an empty tab
                        // of another type is dropped.
                        liveGiftModelsTab.tabs = giftTabsModel.tabs?.filter {
                            !(it.type != LiveGiftModelsTab.GiftModelsTabType.BAGGAGE &&
                                        it.type != LiveGiftModelsTab.GiftModelsTabType.GOODS &&
                                        it.type != LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE &&
                                        it.type != LiveGiftModelsTab.GiftModelsTabType.BONUS_BOX &&
                                        it.type != LiveGiftModelsTab.GiftModelsTabType.RECENT &&
                                        it.gifts.size <= 0)
                        }.toArrayList()

                        tabsLive.postValue(liveGiftModelsTab)

                        giftTabsModel.giftLastUpdate?.let { lastUpdate ->
                            countDownEndData.postValue(lastUpdate.toLong())
                        }
                    } else {
                        tabsLive.postValue(null)
                    }
                }
            } finally {
                setRequestInProgress(false)
            }
        }
    }

    /**
     * Starts two independent coroutines. giftTabs combines their results in whatever order they
     * arrive.
     */
    fun getLiveStreamGiftModel(liveStreamID: String, curse: String? = null) {
        getGiftTabs(liveStreamID, curse)
        fetchLimitGiftData()
    }

    /**
     * The check and the set happen under one lock, so a second call returns while a load is in
     * flight.
     */
    @Synchronized
    fun startGiftTabLoad() {
        if (isRequestInProgress()) return
        setRequestInProgress(true)
        getLiveStreamGiftModel(liveStreamId.toString())
    }

    fun findGift(giftID: String?): GiftModel? = findGiftOrRefresh(giftID, refreshOnMiss = false)

    /**
     * A gift sent from the baggage may be missing from the gift map, so it falls back to the
     * gifts cached from the tabs.
     */
    fun findGiftModel(giftId: String?, fromBaggage: Boolean?): GiftModel? =
        findGift(giftId) ?: if (fromBaggage == true) getCachedGift(giftId) else null

    fun getGiftCopy(giftId: String): GiftModel? = giftMap[giftId]?.copy()

    /**
     * A miss returns null. With refreshOnMiss, it first empties giftMap and starts a load, which
     * then takes the forced full-table branch of getGiftTabs. Exceptions are logged and also
     * return null.
     */
    fun findGiftOrRefresh(giftID: String?, refreshOnMiss: Boolean): GiftModel? {
        return try {
            if (giftMap.containsKey(giftID)) {
                giftMap[giftID]?.copy()
            } else {
                if (refreshOnMiss) {
                    giftMap.clear()
                    startGiftTabLoad()
                }
                null
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            null
        }
    }

    fun setLimitGiftPending(pending: Boolean) { _limitGiftPending = pending }

    fun isReloadPending(): Boolean = _reloadPending

    fun setReloadPending(pending: Boolean) { _reloadPending = pending }

    /**
     * Replaces the tabs of the current giftTabs value in place, keeping only tabs with gifts,
     * without posting a new value.
     */
    fun removeEmptyTabs() {
        giftTabs.value?.run {
            tabs = (if (giftTabs.value != null && giftTabs.value!!.tabs != null) {
                giftTabs.value!!.tabs!!
                    .filter { it.gifts.size > 0 }
            } else {
                null
            }).toArrayList()
        }
    }

    /**
     * Read and written only while holding its own lock, because getGiftTabs fills it on Default
     * and applyLevelUp updates it.
     */
    private val giftCache: HashMap<String, GiftModel> = HashMap()

    fun getCachedGift(giftID: String?): GiftModel? {
        return try {
            synchronized(giftCache) { giftCache[giftID] }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            null
        }
    }

    /**
     * Clears the request flag first, so the guard in startGiftTabLoad does not block the reload
     * that follows.
     */
    fun resetGiftState() {
        setRequestInProgress(false)
        giftMap.clear()
        startGiftTabLoad()
    }

    /**
     * Empties the gift cache when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        synchronized(giftCache) { giftCache.clear() }
    }

    /**
     * A live model with group-call info selects the streamer request flag.
     */
    private fun hasGroupCall() = getLiveModel()?.groupCallInfo != null

    // Events the interaction fragment observes
    private val showGiftDialogEvent = SingleEventLiveData<Unit>()
    fun getShowGiftDialogEvent(): LiveData<Unit> = showGiftDialogEvent
    fun showGiftDialog() = showGiftDialogEvent.postValue(Unit)
    private val clickGiftButtonEvent = SingleEventLiveData<Unit>()
    fun getClickGiftButtonEvent(): LiveData<Unit> = clickGiftButtonEvent
    fun clickGiftButton() = clickGiftButtonEvent.postValue(Unit)
    /** Where the gift box was opened from, for the send log. */
    var giftSource: String? = null
}
