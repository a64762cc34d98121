/*
 * Holds the state and one-shot events behind a live-stream gift box, including balance, red
 * envelope and bonus box gift lists, an offline leaderboard top five, the enabled flag and a map
 * of gifts still in combo. Balance values go from apiManager into Setting.userSetting and then out
 * through balanceEvent, and refreshBalance can repost the stored value later. The red envelope and
 * bonus box fetches run on Dispatchers.IO, so they publish with postValue. The overridden post and
 * trigger methods forward callbacks from the implemented listener interfaces into the matching
 * SingleEventLiveData.
 */
package com.ixberel.media17.modules.live.component.giftbox

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.fragment.live.utils.bonusBoxToGiftModel
import com.ixberel.media17.fragment.live.utils.toGiftModel
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.adapter.PriorityAdapterDataController
import com.ixberel.media17.modules.live.component.giftbox.component.GiftComboComponent
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model.LeaderboardResponse
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository.IOfflineLeaderboardRepository
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The red envelope repository feeds both envelope fetches, and the leaderboard repository is used
 * only by fetchTopFive.
 */
class GiftBoxViewModel(
    private val apiManager: ApiManager,
    val redEnvelopeRepo: RedEnvelopeRepository,
    private val leaderboardRepository: IOfflineLeaderboardRepository,
) : BaseViewModel(), KoinComponent, GiftComboComponent, GiftTabFragmentClickListener {
    companion object {}

    var selectedGiftTag: String? = null
    /**
     * Written only by selectLevelUpTab and selectGoodsTab in this class.
     */
    var giftModelsTab: LiveGiftModelsTab.GiftModelsTabType? = null

    /**
     * Each call makes one getBalance request. The last balance entry with currency 1 wins because
     * forEach keeps overwriting, so [(1,100),(2,50),(1,300)] posts 300. A failed request, or a
     * response with no currency-1 entry, leaves both the setting and the event untouched.
     */
    fun observeBalanceUpdates() {
        try {
            apiManager.getBalance { success, model ->
                if (!success) return@getBalance
                try {
                    var balanceFound = false
                    var newBalance: Long = 0

                    model?.balances?.forEach {
                        if (it.currency == 1) {
                            newBalance = it.amount
                            balanceFound = true
                        }
                    }

                    if (balanceFound) {
                        // 同步到 userSetting
                        Setting.userSetting.updateBalance(newBalance)
                        // 廣播餘額更新
                        balanceEvent.postValue(newBalance)
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * The argument is ignored, and the value reposted is whatever observeBalanceUpdates last
     * stored in userSetting.
     */
    fun refreshBalance(@Suppress("UNUSED_PARAMETER") balance: Long) {
        // 重新發送 userSetting 中已儲存的餘額
        val currentBalance = Setting.userSetting.getBalance()
        balanceEvent.postValue(currentBalance)
    }

    val priorityAdapterDataController = PriorityAdapterDataController()
    var tabId: String = ""
    /**
     * Keyed by giftID and only ever replaced with a fresh copy by updateGiftModelComboTime.
     */
    val giftModelMapLiveData = MutableLiveData<HashMap<String, GiftModel>>(HashMap())
    val giftModelEvent = SingleEventLiveData<GiftModel?>()
    val balanceEvent = SingleEventLiveData<Long>()

    /**
     * Starts from the stored setting, but setEnabled changes only this LiveData and never writes
     * back to the setting.
     */
    val enabledLiveData = MutableLiveData<Boolean>(Setting.userSetting.isGiftBoxEnabled())

    /**
     * Created on first read of recycledViewPool, after which every read returns the same pool
     * instance.
     */
    private val recycledViewPoolLazy = lazy {
        RecyclerView.RecycledViewPool()
    }

    fun updateTabId(tabId: String) {
        this.tabId = tabId
    }

    val messageEvent = SingleEventLiveData<String?>()
    val userEvent = SingleEventLiveData<UserModel?>()
    val countEvent = SingleEventLiveData<Int?>()
    val refreshEvent = SingleEventLiveData<Unit>()

    /**
     * Each trigger method calls clearValue on its own event rather than posting a value.
     */
    override fun triggerRefresh() {
        refreshEvent.clearValue()
    }
    val pairEvent = SingleEventLiveData<Pair<String?, String?>?>()
    val redEnvelopeEvent = SingleEventLiveData<RedEnvelopeModel?>()
    val baggageEvent = SingleEventLiveData<BaggageModel?>()
    val closeEvent = SingleEventLiveData<Unit>()
    val resetEvent = SingleEventLiveData<Unit>()
    val tipEvent = SingleEventLiveData<String?>()
    val redEnvelopeDetailEvent = SingleEventLiveData<RedEnvelopeModel?>()
    val dialogEvent = SingleEventLiveData<Unit>()
    val retryEvent = SingleEventLiveData<Unit>()
    override fun postMessage(message: String?) {
        messageEvent.postValue(message)
    }

    override fun postBaggage(baggageModel: BaggageModel?) {
        baggageEvent.postValue(baggageModel)
    }

    override fun postRedEnvelope(redEnvelopeModel: RedEnvelopeModel?) {
        redEnvelopeEvent.postValue(redEnvelopeModel)
    }

    override fun postUser(userModel: UserModel?) {
        userEvent.postValue(userModel)
    }

    override fun postCount(gem: Int) {
        countEvent.postValue(gem)
    }

    override fun postPair(pair1: String?, pair2: String?) {
        pairEvent.postValue(Pair(pair1, pair2))
    }

    override fun postTip(tip: String?) {
        tipEvent.postValue(tip)
    }

    override fun postRedEnvelopeDetail(redEnvelopeModel: RedEnvelopeModel?) {
        redEnvelopeDetailEvent.postValue(redEnvelopeModel)
    }

    override fun triggerRetry() {
        retryEvent.clearValue()
    }

    override fun triggerDialog() {
        dialogEvent.clearValue()
    }

    override fun triggerReset() {
        resetEvent.clearValue()
    }

    override fun postGiftModel(element: GiftModel?) {
        giftModelEvent.postValue(element)
    }

    private val scoreRankLiveData = MutableLiveData<List<LeaderboardResponse.ScoreRank>>(
        listOf(),
    )
    /**
     * Delegates to the private MutableLiveData so outside code can observe but not post. It starts
     * as an empty list.
     */
    val scoreRankData: LiveData<List<LeaderboardResponse.ScoreRank>> by this::scoreRankLiveData

    val refreshGiftsEvent = SingleEventLiveData<Unit>()

    fun triggerRefreshGifts() {
        refreshGiftsEvent.clearValue()
    }

    fun reset() {
    }

    val redEnvelopeGiftsLiveData = MutableLiveData<ArrayList<GiftModel>>()  //紅包資料
    val bonusBoxGiftsLiveData = MutableLiveData<ArrayList<GiftModel>>()  //福袋資料
    var redEnvelopeList: List<RedEnvelopeModel> = ArrayList<RedEnvelopeModel>()  //紅包資料
    var bonusBoxRedEnvelopes: List<RedEnvelopeModel> = ArrayList<RedEnvelopeModel>()  //福袋資料


    /**
     * A null response or null envelope list keeps the previous redEnvelopeList and posts nothing.
     * Exceptions are printed and swallowed, so observers get no error signal.
     */
    fun fetchRedEnvelopeGifts(roomId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val redEnvelopes = redEnvelopeRepo.getRedEnvelopes(roomId.toString())
                redEnvelopes?.redEnvelopes?.let {
                    redEnvelopeList = it
                    val redEnvelopeGifts = redEnvelopeList.toGiftModel()
                    redEnvelopeGiftsLiveData.postValue(redEnvelopeGifts)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same flow as fetchRedEnvelopeGifts, but with the repository flag set to true. The local val
     * shadows the field, which is why the field is reached through this@GiftBoxViewModel.
     */
    fun fetchBonusBoxGifts(roomId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val bonusBoxRedEnvelopes = redEnvelopeRepo.getRedEnvelopes(roomId.toString(), true)
                bonusBoxRedEnvelopes?.redEnvelopes?.let {
                    this@GiftBoxViewModel.bonusBoxRedEnvelopes = it
                    val bonusBoxGifts = this@GiftBoxViewModel.bonusBoxRedEnvelopes.bonusBoxToGiftModel()
                    bonusBoxGiftsLiveData.postValue(bonusBoxGifts)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun selectLevelUpTab() {
        giftModelsTab = LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP
    }

    fun selectGoodsTab() {
        giftModelsTab = LiveGiftModelsTab.GiftModelsTabType.GOODS
    }

    /** The gift the box scrolls to the next time it opens; empty when none is waiting. */
    var pendingGiftId: String = ""

    /**
     * Only records the id, and nothing here clears it back to empty.
     */
    fun selectLimitGift(giftId: String) {
        pendingGiftId = giftId
    }

    // 下載目前分頁中符合地區條件的禮物資源
    fun downloadCurrentTabGifts(tabTag: String?, gifts: ArrayList<GiftModel>) {
        // Returns before launching a coroutine when there is nothing to download.
        if (gifts.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            // Read once per call, so every gift in the loop is checked against the same region.
            val userRegion = Setting.userSetting.getRegion()

            for (gift in gifts) {
                // 分頁標籤與使用者地區相同時不做地區篩選
                if ((tabTag != userRegion) &&
                    gift.regionMode != GiftModel.RegionCodeType.ALLREGION.ordinal &&
                    !((gift.regionMode == GiftModel.RegionCodeType.INCLUDE.ordinal) && (gift.regions?.contains(userRegion) == true)) &&
                    !((gift.regionMode == GiftModel.RegionCodeType.EXCLUDE.ordinal) && (gift.regions?.contains(userRegion) == false))
                ) {
                    // A gift is downloaded when the tab equals the user region, when it is
                    // ALLREGION, when it is INCLUDE with the region listed, or when it is EXCLUDE
                    // with a non-null list lacking the region. For example, with user "TW" and tab
                    // "JP", INCLUDE ["TW"] downloads, EXCLUDE ["TW"] is skipped, and EXCLUDE with
                    // null regions is also skipped.
                    continue
                }
                AppLogic.getInstance().downloadGift(gift)
            }
        }
    }

    /**
     * A null or blank uid makes no request. The call runs in viewModelScope without a dispatcher
     * switch, and the request extension routes the result to onSuccess or onError.
     */
    fun fetchTopFive(offlineUid: String?) {
        if (offlineUid.isNullOrBlank()) return
        viewModelScope.launch {
            request(
                request = {
                    leaderboardRepository.getOfflineLeaderboardTopFive(
                        offlineUid, 1, 55, 5
                    )
                },
                onSuccess = { response ->
                    scoreRankLiveData.postValue(
                        response.body()?.scoreRank ?: emptyList()
                    )
                },
                onError = { exception ->
                    LogDog.instance.logThrowable(exception)
                }
            )
        }
    }

    val recycledViewPool: RecyclerView.RecycledViewPool
        get() = recycledViewPoolLazy.value

    /**
     * The block runs after both success and failure, but userEvent is posted only on success, so
     * callers can't tell the outcomes apart through block.
     */
    fun fetchUserInfo(id: String?, block: () -> Unit) {
        ApiClient.instance.getUserInfoOffline(id, object : ResponseCallback<UserModel?> {
            override fun onSuccess(response: UserModel?) {
                userEvent.postValue(response)
                block()
            }

            override fun onFailure(error: ResponseError) {
                block()
            }
        })
    }

    fun isEnabled(): Boolean {
        // A null LiveData value counts as disabled.
        return enabledLiveData.value ?: false
    }

    /**
     * Uses setValue, which is why the call has to happen on the main thread.
     */
    @MainThread
    fun setEnabled(enabled: Boolean) {
        enabledLiveData.value = enabled
    }

    /**
     * Adding a gift also removes every entry whose comboTime is already before now, including the
     * new one if it has expired. For example, at now=1000 an entry at 900 is dropped and one at
     * 1500 is kept.
     */
    fun updateGiftModelComboTime(giftModels: GiftModel?) {
        if (giftModels == null) {
            return
        }
        // Works on a copy, so the map instance observers already received is never mutated.
        HashMap<String, GiftModel>(giftModelMapLiveData.value ?: hashMapOf()).apply {
            // A gift with an existing giftID replaces the earlier entry and its combo time.
            put(giftModels.giftID, giftModels)
            entries.removeIf {
                it.value.comboTime.minus(System.currentTimeMillis()) < 0
            }
            giftModelMapLiveData.postValue(this)
        }
    }


}
