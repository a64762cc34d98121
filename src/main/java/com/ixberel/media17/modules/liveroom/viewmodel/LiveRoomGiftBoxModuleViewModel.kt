/*
 * Loads the live room's gift tabs from the repository, keeps only some tab types, swaps each gift
 * for a copy from the gift map carrying its level-up count, caches the result and publishes it
 * with the gift map through single-event LiveData. Sending a gift checks the point balance stored
 * in Setting, calls the repository and, on success, may post a combo model, deducts and saves the
 * balance, and posts the new balance with the gift. The gift map filled by updateGiftMap is read
 * by both paths, so gifts missing from it stay as originals in tabs and get no combo time or
 * points event when sent.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.GiftMapManager
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsDao
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.setting.Setting
import org.koin.core.component.KoinComponent
import kotlinx.coroutines.launch

/**
 * Represents the View Model of the LiveRoom's gift box.
 */
class LiveRoomGiftBoxModuleViewModel(private val giftRepository: ILiveRoomGiftRepository) : BaseViewModel(), KoinComponent {
    /**
     * Posts the same giftMap instance, not a copy, so a later updateGiftMap changes the map seen
     * by anyone holding an earlier pair.
     */
    private val tabsEvent = SingleEventLiveData<Pair<LiveGiftModelsTab, Map<String, GiftModel>>>()
    private val insufficientPointsEvent = SingleEventLiveData<Boolean>()
    private val errorMessageEvent = SingleEventLiveData<String>()
    private val comboGiftEvent = SingleEventLiveData<ComboGiftModel>()

    private val giftPointsEvent = SingleEventLiveData<Pair<Long, GiftModel>>()
    val giftPointsLiveData: LiveData<Pair<Long, GiftModel>> = giftPointsEvent

    /**
     * Null until the first successful loadGiftTabs; refreshTabs uses this to choose between
     * fetching and republishing.
     */
    private var tabsDao: LiveRoomGiftTabsDao? = null

    private val giftLastUpdateLiveData = MutableLiveData<Long>()

    /**
     * Read again from Setting in hasEnoughPoints before each send, so this starting value is
     * replaced before it is used.
     */
    private var pointBalance: Long = Setting.userSetting.getPointBalance()

    private val giftMap = mutableMapOf<String, GiftModel>()

    val comboGiftLiveData: LiveData<ComboGiftModel>
        get() = comboGiftEvent

    val errorMessageLiveData: LiveData<String>
        get() = errorMessageEvent

    val tabsLiveData: LiveData<Pair<LiveGiftModelsTab, Map<String, GiftModel>>>
        get() = tabsEvent

    val insufficientPointsLiveData: LiveData<Boolean>
        get() = insufficientPointsEvent

    /**
     * With a stored balance of 100, a 100-point gift passes and a 101-point gift fails.
     */
    private fun hasEnoughPoints(giftModel: GiftModel): Boolean {
        pointBalance = Setting.userSetting.getPointBalance()
        return pointBalance >= giftModel.point
    }

    /** Find a copy of GiftModel associated with giftId */
    @MainThread
    private fun findGiftCopy(giftId: String?) = giftMap[giftId]?.copy()

    /**
     * Nothing is cached or posted when the repository returns null.
     */
    private fun loadGiftTabs(viewerActivityCount: Int, shouldPublish: Boolean) {
        launch {
            giftRepository.getGiftTabs(viewerActivityCount.toString())?.let { dao ->
                val levelUps = dao.meta?.levelUps?.asSequence()
                    ?.map { it.originGiftID to it }?.toMap().orEmpty()
                val giftLastUpdate = dao.giftLastUpdate
                val topBanner = dao.topBanner
                // Tabs of the excluded types are dropped, and so are tabs with no gifts.
                val tabs = dao.tabs?.filter {
                    it.type != LiveGiftModelsTab.GiftModelsTabType.RECENT
                            && it.type != LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG
                            && it.type != LiveGiftModelsTab.GiftModelsTabType.SLOT
                            && it.type != LiveGiftModelsTab.GiftModelsTabType.BAGGAGE
                            && it.type != LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE
                            && it.type != LiveGiftModelsTab.GiftModelsTabType.RECENT
                            && it.gifts.size > 0
                }

                // A gift whose ID is in giftMap becomes a copy with cumulativeNumber taken from
                // the level-up entry whose origin ID matches, or 0 if there is none. For example,
                // origin "a" with cumulativeNumber 5 gives the copy of "a" the value 5. Gifts not
                // in the map keep their original model.
                tabs?.forEach { giftTabsDao ->
                    giftTabsDao.gifts = giftTabsDao.gifts?.map {
                        val originalGift = it
                        findGiftCopy(originalGift.giftID).apply {
                            this?.cumulativeNumber = levelUps[this?.giftID]?.cumulativeNumber?.toInt() ?: 0
                        } ?: originalGift
                    }.toArrayList()
                }

                // Caching here lets refreshTabs republish later without another request.
                this@LiveRoomGiftBoxModuleViewModel.tabsDao = LiveRoomGiftTabsDao(
                    giftLastUpdate,
                    tabs.toArrayList(),
                    topBanner,
                    dao.meta
                )

                dao.giftLastUpdate?.let {
                    giftLastUpdateLiveData.postValue(it)
                }

                if (shouldPublish) {
                    publishTabs()
                }
            }
        }
    }

    fun sendGift(viewerActivityCount: Int, sendGiftModel: GiftModel) {
        // Returns before any coroutine starts when the gift has no ID.
        val giftId = sendGiftModel.giftID ?: return
        launch {
            // Posts true and makes no request when the balance is below the gift's point.
            if (!hasEnoughPoints(sendGiftModel)) {
                insufficientPointsEvent.postValue(true)
                return@launch
            }
            when (val response =
                giftRepository.sendGift(viewerActivityCount.toString(), giftId)) {
                is ApiResult.Success -> {
                    response.data?.let { responseModel ->
                        val giftMeta = responseModel.giftMetas?.getOrNull(0)
                        // Only the first gift meta is read. A combo event is posted only for
                        // counts above 1, so a count of 1, or a missing meta (count 0), posts
                        // none.
                        val comboCount = giftMeta?.combo?.count ?: 0
                        val targetGiftId = giftMeta?.targetGiftID.orEmpty()
                        // Null when the target ID is not in giftMap; the balance is still
                        // deducted, but comboTime and the points event are skipped.
                        val gift = findGiftCopy(targetGiftId)
                        if (comboCount > 1) {
                            ComboGiftModel().apply {
                                giftToken = 0L
                                this.comboCount = comboCount
                                animationLevel = giftMeta?.combo?.animationLevel ?: 0
                                animationResourceID = giftMeta?.combo?.animationResourceID.orEmpty()
                                senderAvatar = ""
                                senderDisplayName = Setting.userSetting.getDisplayName()
                                giftName = gift?.name.orEmpty()
                                giftIcon = gift?.leaderboardIcon.orEmpty()
                                giftID =
                                    gift?.giftID ?: giftMeta?.targetGiftID.orEmpty()
                            }.also { newCombo ->
                                comboGiftEvent.postValue(newCombo)
                            }
                        }
                        // The sent gift's point is deducted, not the target gift's, and the result
                        // is written back to Setting.
                        pointBalance -= sendGiftModel.point
                        Setting.userSetting.setPointBalance(pointBalance)
                        // With validDurationMs 3000 the combo window ends 3 seconds from now;
                        // without it, comboTime is the current time.
                        gift?.comboTime =
                            System.currentTimeMillis() + (giftMeta?.combo?.validDurationMs
                                ?: 0L)
                        gift?.also {
                            giftPointsEvent.postValue(Pair(pointBalance, it))
                        }
                    }
                }
                is ApiResult.Failure -> {
                    // Text is built only for UnknownApiError; any other error posts an empty
                    // string.
                    errorMessageEvent.postValue((response.error as? ApiErrorHandler.UnknownApiError)?.let {
                        "code=${it.statusCode}, message=${it.errorMessage}"
                    }.orEmpty())
                }
                // A null result is ignored with no event.
                null -> {}
            }
        }
    }

    /**
     * Builds a new LiveGiftModelsTab on each call and posts nothing while tabsDao or its tabs are
     * null.
     */
    fun publishTabs() {
        LiveGiftModelsTab().apply {
            tabsDao?.tabs?.let {
                tabs = it
                topBanner = this@LiveRoomGiftBoxModuleViewModel.tabsDao?.topBanner

                tabsEvent.postValue(Pair(this, giftMap))
            }
        }
    }

    /**
     * The argument is only used when nothing is cached yet.
     */
    fun refreshTabs(viewerActivityCount: Int) {
        if (tabsDao != null) {
            publishTabs()
        } else {
            loadGiftTabs(viewerActivityCount, true)
        }
    }

    /** Update the mapping between gift ID and GiftModel */
    @MainThread
    fun updateGiftMap(newGiftMap: Map<String, GiftModel>) {
        // Clearing first makes the new map replace the old one entirely. Tabs that are already
        // cached keep the copies made from the previous map.
        giftMap.clear()
        giftMap.putAll(newGiftMap)
        GiftMapManager.getInstance().setGifts(newGiftMap)
    }
}
