/*
 * Backs a gacha sheet viewer. It turns states from a sheet store and a lucky bag store into
 * LiveData for the UI, sends gifts through the gift repository, and runs a free lucky bag cooldown
 * timer on the main looper. updateArgs has to run first: until viewerArgs is set, sending,
 * refreshing, syncing and starting a cooldown all return early. Sheet info and the gift list are
 * merged into sheetWithGifts, and a gift list that fails the shape check is replaced by null
 * there. The point balance is read from and written back to Setting.userSetting, and incoming live
 * messages trigger throttled refreshes and cooldown resets.
 */
package com.ixberel.media17.modules.gacha.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.gacha.args.GachaViewerArgs
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.model.GachaSheetInfo
import com.ixberel.media17.modules.gacha.model.SeletedGiftInfo
import com.ixberel.media17.modules.gacha.usecase.GachaSheetAction
import com.ixberel.media17.modules.gacha.usecase.GachaSheetState
import com.ixberel.media17.modules.gacha.usecase.GachaSheetStore
import com.ixberel.media17.modules.gacha.usecase.LuckyBagAction
import com.ixberel.media17.modules.gacha.usecase.LuckyBagState
import com.ixberel.media17.modules.gacha.usecase.LuckyBagStore
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.GachaLevelup
import com.ixberel.media17.modules.liveroom.model.dto.GiftMsg
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GachaSheetViewerViewModel(
    private val gachaSheetStore: GachaSheetStore,
    private val luckyBagStore: LuckyBagStore,
    private val giftRepository: ILiveRoomGiftRepository
) : BaseComponentViewModel() {

    private val userSelectEvent = SingleEventLiveData<UserModel>()
    val userSelectEvents: LiveData<UserModel> get() = userSelectEvent

    private val streamerIdEvent = SingleEventLiveData<Int>()
    val streamerIdEvents: LiveData<Int> get() = streamerIdEvent

    private val missionGifts = MutableLiveData<List<GachaMissionGift>>()
    val missionGiftsLiveData: LiveData<List<GachaMissionGift>> get() = missionGifts

    private val selectedGiftInfo = SeletedGiftInfo()

    private val selectedGiftInfoData = MutableLiveData<SeletedGiftInfo>()
    val selectedGiftInfos: LiveData<SeletedGiftInfo> get() = selectedGiftInfoData

    private val insufficientPointEvent = SingleEventLiveData<Unit>()
    val insufficientPointEvents: LiveData<Unit> get() = insufficientPointEvent

    private val commentEvent = SingleEventLiveData<LiveCommentPubnub>()
    val commentEvents: LiveData<LiveCommentPubnub> get() = commentEvent

    private val pointBalanceEvent = SingleEventLiveData<Long>()
    val pointBalanceEvents: LiveData<Long> get() = pointBalanceEvent

    /**
     * Holds a pair of cooldown end time in epoch milliseconds and cooldown duration; clearCooldown
     * posts the pair (0, 0).
     */
    val cooldownEvent = SingleEventLiveData<Pair<Long,Long>>()
    val cooldownEvents: LiveData<Pair<Long, Long>> get() = cooldownEvent

    private val loadingEvent = SingleEventLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = loadingEvent

    private val levelMaxEvent = SingleEventLiveData<Unit>()
    val levelMaxEvents: LiveData<Unit> get() = levelMaxEvent

    private val giftMetaEvent = SingleEventLiveData<GiftMetaModel>()
    val giftMetaEvents: LiveData<GiftMetaModel> get() = giftMetaEvent

    private val errorPageEvent = SingleEventLiveData<Unit>()
    val errorPageEvents: LiveData<Unit> get() = errorPageEvent

    /**
     * Replaced with a fresh copy on each UpdateGifts state. Its emptiness decides whether
     * syncGiftList dispatches anything, and it supplies names for zero-point result comments.
     */
    private var giftInfoMap: MutableMap<String, GachaGiftInfo> = mutableMapOf()

    /**
     * updateJob and lastUpdateTime together throttle refreshDataWithDelay to about one updateData
     * per second.
     */
    private var updateJob: Job? = null
    private var lastUpdateTime = 0L

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starts at construction time, so the cooldown counts as finished almost at once. A value of 0
     * also means no cooldown.
     */
    var cooldownEndTime = System.currentTimeMillis()
        private set

    private val cooldownRunnable = Runnable {
        completeFreeLuckyBagCooldown()
    }

    private val giftList = MutableLiveData<List<GachaGiftInfo>>()

    private val sheetInfo = MutableLiveData<GachaSheetInfo>()

    /**
     * Pairs the sheet with its gifts. Either side is null when the sheet has no missions, when
     * data has not loaded yet, or when the gift list fails shouldRefreshGifts.
     */
    val sheetWithGifts = MediatorLiveData<Pair<GachaSheetInfo?, List<GachaGiftInfo>?>>()

    var selectedGiftId: String? = null
        private set

    // A usable gift list has exactly four entries and starts with the free lucky bag.
    private fun shouldRefreshGifts(giftList: List<GachaGiftInfo>?): Boolean {
        // For example, a null list, a list of four whose first entry is not the free lucky bag, or
        // a list of three free-first entries all return true.
        return giftList.isNullOrEmpty() || giftList.getOrNull(0)?.isFreeLuckyBag == false || giftList.size != 4
    }

    var viewerArgs: GachaViewerArgs? = null
        private set

    init {
        // The first emission of either source is skipped.
        var gettingInfo = false
        sheetWithGifts.addSource(sheetInfo) {
            if (!gettingInfo) {
                gettingInfo = true
            } else {
                // When the sheet has no missions, the sheet side becomes null and the current gift
                // list is passed through without the shape check.
                val sheetWithGift = if (it.gachaMission.isNullOrEmpty()) {
                    Pair(
                        null,
                        giftList.value
                    )
                } else {
                    Pair(
                        it,
                        if (giftList.value != null && shouldRefreshGifts(giftList.value)) {
                            errorPageEvent.clearValue()
                            null
                        } else {
                            giftList.value
                        }
                    )
                }
                sheetWithGifts.value = sheetWithGift
            }
        }

        sheetWithGifts.addSource(giftList) {
            if (!gettingInfo) {
                gettingInfo = true
            } else {
                val sheetWithGift = if (shouldRefreshGifts(it)) {
                    errorPageEvent.clearValue()
                    Pair(
                        sheetInfo.value,
                        null
                    )
                } else {
                    Pair(
                        sheetInfo.value,
                        it
                    )
                }
                sheetWithGifts.value = sheetWithGift
            }
        }

        // Uses postValue throughout, so the collector does not need to run on the main thread.
        viewModelScope.launch {
            gachaSheetStore.sharedStateFlow.collect { state ->
                when (state) {
                    is GachaSheetState.UpdateList -> {
                        loadingEvent.postValue(false)
                        sheetInfo.postValue(state.gachaSheetModel)
                        missionGifts.postValue(state.gachaSheetModel.gachaMission)
                    }
                    is GachaSheetState.UpdateContributor -> {
                        loadingEvent.postValue(false)
                        missionGifts.postValue(state.gachaMission)
                    }
                    is GachaSheetState.UpdateGifts -> {
                        // Copies the store's map instead of keeping its reference, so clearing it
                        // in updateArgs leaves the store's map untouched.
                        giftInfoMap = mutableMapOf<String, GachaGiftInfo>().apply {
                            this.putAll(state.giftMap)
                        }
                        giftList.postValue(state.giftInfos)
                    }
                    is GachaSheetState.ErrorPageState -> {
                        loadingEvent.postValue(false)
                        errorPageEvent.clearValue()
                    }
                    else -> {

                    }
                }
            }
        }

        viewModelScope.launch {
            luckyBagStore.sharedStateFlow.collect { state ->
                when (state) {
                    is LuckyBagState.CompleteFreeLuckyBagCooldown -> {
                        // Starts a new cooldown only when the store reports that no cooldown is
                        // active.
                        if (!state.isCooldown) {
                            startCooldown()
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private fun startCooldown() {
        val viewerArgs = this.viewerArgs ?: return
        // For example, with a duration of 60000 at time T, the end becomes T+60000 and the event
        // carries (T+60000, 60000).
        cooldownEndTime = System.currentTimeMillis() + viewerArgs.freeLuckyBagCooldownDuration
        cooldownEvent.postValue(Pair(cooldownEndTime, viewerArgs.freeLuckyBagCooldownDuration))
        scheduleCooldownTimer()
    }

    private fun postRubbishComment(content: String) {
        // randomValue is an integer from 1 to 9: 1 to 3 gives type 2, 7 to 9 gives type 4, and 4
        // to 6 gives type 3.
        val randomValue = (Math.random() * 9).toInt() + 1
        val levelResponse = if (randomValue <= 3) {
            2
        } else if (randomValue > 6) {
            4
        } else {
            3
        }
        val displayUser = DisplayUserPubnub()
        displayUser.level = Setting.userSetting.getLevel()
        displayUser.userID = Setting.userSetting.getUserID()
        displayUser.displayName = Setting.userSetting.getOpenID()
        val commentPubnub = LiveCommentPubnub()
        commentPubnub.openID = Setting.userSetting.getOpenID()
        commentPubnub.content = content
        commentPubnub.setIsDirty(false)
        commentPubnub.setIsDirtyUser(false)
        commentPubnub.type = levelResponse
        commentPubnub.displayUser = displayUser
        commentEvent.postValue(commentPubnub)
    }

    private fun scheduleCooldownTimer() {
        if (cooldownEndTime > System.currentTimeMillis()) {
            // When the end time has already passed, nothing is scheduled. Otherwise the runnable
            // fires at the end time and asks the lucky bag store to complete the cooldown.
            handler.postDelayed(cooldownRunnable, cooldownEndTime - System.currentTimeMillis())
        }
    }

    private fun cancelCooldownTimer() {
        handler.removeCallbacks(cooldownRunnable)
    }
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach {
            when (it) {
                is GiftMsg -> {
                    // Refreshes only for box gacha gifts sent by other users, because this
                    // viewer's own sends are refreshed from sendGift.
                    if (it.giftMsgPubnub.isBoxGachaGift() && myUserId != it.giftMsgPubnub.displayUser.getUserID()) {
                        refreshDataWithDelay()
                    }
                }
                is GachaLevelup -> {
                    if (it.isLevelMax) {
                        notifyLevelMaxEvent()
                    }
                    // Every level-up clears the cooldown, even when the box is not at max level.
                    clearCooldown()
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    fun selectFirstGift() {
        // An empty list returns here. A null list falls through, and the safe calls below then do
        // nothing.
        if (missionGiftsLiveData.value?.isEmpty() == true) {
            return
        }
        missionGiftsLiveData.value?.get(0)?.let { item ->
            selectGift(item.id)
        }
    }

    fun selectGift(giftId: String) {
        selectedGiftId = giftId
        missionGiftsLiveData.value?.firstOrNull {
            it.id == giftId
        }?.let { mission ->

            val contributorList = if (mission.contributor.size > mission.totalCount) {
                mission.contributor.subList(0, mission.totalCount)
            } else {
                mission.contributor
            }

            // Mutates one shared SeletedGiftInfo instance and reposts it, so observers always
            // receive the same object.
            selectedGiftInfo.giftName = mission.giftName
            selectedGiftInfo.totalReceived = mission.receivedCount
            selectedGiftInfo.userSent = mission.userSent
            selectedGiftInfo.contributorList = contributorList
            selectedGiftInfoData.postValue(selectedGiftInfo)
        }
    }

    fun sendGift(gift: GachaGiftInfo, rubbishMsg: String) {
        // Free lucky bag taps during a cooldown are dropped without any event.
        if (gift.isFreeLuckyBag && !isCooldownFinished()) {
            return
        }
        val viewModelArgs = viewerArgs ?: return
        if (hasEnoughPoint(gift.point)) {
            viewModelScope.launch {
                val response = giftRepository.sendGift(viewModelArgs.liveStreamId.toString(), gift.id, boxId = viewModelArgs.boxId)
                val giftResponseModel = (response as? ApiResult.Success)?.data
                if (giftResponseModel != null) {
                    // The new balance is computed locally as balance minus gift price, not read
                    // from the response.
                    val newPoint = pointBalance - gift.point
                    Setting.userSetting.setPoint(newPoint)
                    pointBalanceEvent.postValue(newPoint)
                    if (gift.isFreeLuckyBag) {
                        // The free bag cooldown starts after both a successful and a failed send.
                        startCooldown()
                    }
                    // A first gift meta whose boxGacha point is 0 becomes a locally built comment.
                    // Any other result posts the meta and schedules a refresh.
                    val rubbishGift = giftResponseModel.giftMetas?.getOrNull(0)?.boxGacha?.point == 0
                    if (rubbishGift) {
                        val giftId = giftResponseModel.giftMetas!![0].targetGiftID
                        // An id missing from giftInfoMap yields an empty target name.
                        val targetGiftName = if (giftInfoMap.containsKey(giftId)) giftInfoMap[giftId]?.name ?: "" else ""
                        // rubbishMsg is formatted with two string arguments: the sent gift's name,
                        // then the target name followed by "(0)".
                        val strContent = String.format(rubbishMsg, gift.name, targetGiftName + "(0)")
                        postRubbishComment(strContent)
                    } else {
                        giftMetaEvent.postValue(giftResponseModel.giftMetas?.getOrNull(0))
                        refreshDataWithDelay()
                    }
                } else {
                    if (gift.isFreeLuckyBag) {
                        startCooldown()
                    }
                }
            }
        } else {
            insufficientPointEvent.clearValue()
        }
    }

    private fun refreshDataWithDelay() {
        updateJob?.cancel()
        // Any pending delayed refresh is canceled first, so bursts collapse into one. For example,
        // if the last update was at T, a call at T+400 runs at T+1400, and a further call at T+900
        // moves it to T+1900.
        if (System.currentTimeMillis() - lastUpdateTime > 1000) {
            updateData()
        } else {
            updateJob = viewModelScope.launch {
                delay(1000)
                updateData()
            }
        }
    }

    fun selectUser(user: UserModel) {
        userSelectEvent.postValue(user)
    }

    private fun isCooldownFinished(): Boolean {
        // Strict comparison, so a cooldown ending exactly now still blocks a send.
        return System.currentTimeMillis() > cooldownEndTime
    }

    private fun hasEnoughPoint(point: Long): Boolean {
        return pointBalance >= point
    }

    /**
     * Read from Setting on every access, so it reflects the setPoint done in sendGift.
     */
    val pointBalance: Long
        get() = Setting.userSetting.getPoint()

    fun syncGiftList() {
        val args = viewerArgs ?: return
        // Dispatches only while the map is empty; updateArgs clears the map on a level change to
        // force a resync.
        if (giftInfoMap.isEmpty()) {
            viewModelScope.launch {
                gachaSheetStore.dispatch(GachaSheetAction.SyncGiftsInfo(args.boxId, args.language))
            }
        }
    }

    fun updateData() {
        val model = viewerArgs ?: return
        loadingEvent.postValue(true)
        // Recorded when the dispatch is made, not when the store replies, so the throttle window
        // starts here.
        lastUpdateTime = System.currentTimeMillis()
        viewModelScope.launch {
            gachaSheetStore.dispatch(GachaSheetAction.UpdatePage(model))
        }
    }

    private fun clearCooldown() {
        // An end time of 0 makes isCooldownFinished true immediately.
        cooldownEndTime = 0
        cooldownEvent.postValue(Pair(cooldownEndTime, cooldownEndTime))
    }

    private fun completeFreeLuckyBagCooldown() {
        viewModelScope.launch {
            // Reads viewerArgs when the coroutine runs, not when the timer was scheduled.
            val viewerArgs = this@GachaSheetViewerViewModel.viewerArgs ?: return@launch
            luckyBagStore.dispatch(LuckyBagAction.CompleteFreeLcukyBag(viewerArgs.boxId))
        }
    }

    /**
     * The first call stores the args and sets up the cooldown. Later calls react only to a change
     * of boxLevel, which is copied into the stored args; other fields of the new args are ignored.
     */
    fun updateArgs(args: GachaViewerArgs) {
        val currentArgs = viewerArgs
        if (currentArgs != null) {
            if (currentArgs.boxLevel != args.boxLevel) {
                viewerArgs?.boxLevel = args.boxLevel
                selectedGiftId = null
                giftInfoMap.clear()
                streamerIdEvent.postValue(args.boxLevel)
                syncGiftList()
                updateData()
            }
        } else {
            viewerArgs = args
            if (!args.isFreeLuckyBagAvailable) {
                // freeLuckyBagCoolDownTime is used as an absolute end time, since
                // scheduleCooldownTimer compares it with currentTimeMillis.
                cooldownEndTime = args.freeLuckyBagCoolDownTime
                scheduleCooldownTimer()
            } else {
                cooldownEndTime = 0
                cancelCooldownTimer()
            }
            syncGiftList()
        }
    }

    fun notifyLevelMaxEvent() {
        levelMaxEvent.clearValue()
    }

    fun getGiftInfo(id: String): GachaGiftInfo? {
        // Returns null for ids that are not in the current map.
        return if (giftInfoMap.containsKey(id)) giftInfoMap[id] else null
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the pending runnable so it cannot dispatch to the store after the ViewModel is
        // cleared.
        cancelCooldownTimer()
    }
}
