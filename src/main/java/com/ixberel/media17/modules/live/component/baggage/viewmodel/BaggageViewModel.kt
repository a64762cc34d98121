/*
 * Holds the baggage panel's state for a live stream and exposes it as LiveData. Gift packages come
 * from the IAP repository, while baggage syncs and sends go through the baggage repository.
 * syncBaggage fills the baggage list and both mission flags, and removeBaggageItem edits the list
 * it last posted. sendBaggageItems posts a one-shot send result and refreshes the mission red
 * flag. baggageModels keeps the latest server snapshot from either a sync or a send.
 */
package com.ixberel.media17.modules.live.component.baggage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.live.component.baggage.repository.BaggageRepository
import com.ixberel.media17.modules.live.component.iap.IIAPRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaggageViewModel(
    val baggageRepository: BaggageRepository,
    private val iapRepo: IIAPRepository
) : BaseComponentViewModel() {
    val iapRepository: IIAPRepository
        get() = iapRepo

    /**
     * Plain copy of the latest snapshot from a sync or a successful send; nothing observes it.
     */
    var baggageModels: BaggageModels? = null
    private val _baggage = MutableLiveData<BaggageModels>()
    fun getBaggage(): LiveData<BaggageModels> = _baggage

    private val _giftPackages = MutableLiveData<List<GiftPackageModel>>()
    val giftPackages: LiveData<List<GiftPackageModel>> get() = _giftPackages

    private val _sendResult = SingleEventLiveData<Triple<BaggageModels, GiftModel, String>>()
    val sendResult: LiveData<Triple<BaggageModels, GiftModel, String>> get() = _sendResult

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    private val _giftEvent = SingleEventLiveData<GiftModel>()
    fun getGiftEvent(): LiveData<GiftModel> = _giftEvent

    private val _missionRedVisible = MutableLiveData(false)
    val missionRedVisible: LiveData<Boolean> get() = _missionRedVisible

    private val _missionDisplay = MutableLiveData(false)
    val missionDisplay: LiveData<Boolean> get() = _missionDisplay

    fun loadGiftPackages() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val packages = mutableListOf<GiftPackageModel>()
                val result = iapRepository.getGiftPackages()
                result?.forEach {
                    // Keeps just the packages whose status equals 1; a null result posts an empty
                    // list, and an exception is printed with nothing posted.
                    if (it.status == 1) packages.add(it)
                }
                _giftPackages.postValue(packages)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removeBaggageItem(baggageModel: BaggageModel) {
        // Returns quietly if no baggage has been synced yet.
        val list = _baggage.value ?: return
        // Removes the item from the current list in place and reposts the same object so observers
        // rerun; nothing is posted if the item is absent.
        if (list.baggage?.remove(baggageModel) == true) _baggage.postValue(list)
    }

    // Set while a send request is in flight to block duplicate sends
    protected var sending = false

    fun sendBaggageItems(
        baggageModel: BaggageModel?,
        giftModel: GiftModel?
    ) {
        // A null gift, a missing gift file or a send already in flight all fall through to posting
        // the gift on _giftEvent instead.
        if (giftModel?.isGiftFileExist() == true && !sending) {
            sending = true
            viewModelScope.launch {
                try {
                    // The coroutine runs on viewModelScope's main dispatcher, so loading is
                    // assigned directly rather than posted.
                    _loading.value = true
                    // Sends the first item's ID and falls back to an empty string when there are
                    // no items.
                    val baggageId = baggageModel?.items?.getOrNull(0)?.itemID ?: ""
                    val liveStreamID = getLiveStreamID().toString()
                    val result =
                        baggageRepository.sendBaggage(baggageId, liveStreamID)
                    _loading.value = false
                    if (result is ApiResult.Success) {
                        val payload = result.data
                        if (payload != null) {
                            payload.data?.let { baggageData ->
                                val traceId = payload.headers?.get("trace-id") ?: ""
                                _sendResult.postValue(Triple(baggageData, giftModel, traceId))
                                baggageModels = baggageData
                            }
                            // Runs even when payload.data is null, in which case false is posted.
                            _missionRedVisible.postValue(payload.data?.missionDisplayStatus == UserModel.BaggageMissionState.MISSION_RED)
                        }
                    }
                } finally {
                    // Resetting in finally means a thrown or cancelled request still unblocks
                    // later sends.
                    sending = false
                }
            }
        } else {
            _giftEvent.postValue(giftModel)
        }
    }

    fun syncBaggage() {
        viewModelScope.launch {
            // A non-success response or null data leaves every field and LiveData unchanged.
            val response = baggageRepository.syncBaggage()
            if (response is ApiResult.Success) {
                val baggageData = response.data
                baggageData?.let {
                    _baggage.postValue(it)
                    _missionRedVisible.postValue(it.missionDisplayStatus == UserModel.BaggageMissionState.MISSION_RED)
                    // Uses the same comparison as the red flag, so both flags always get the same
                    // value from a sync.
                    _missionDisplay.postValue(it.missionDisplayStatus == UserModel.BaggageMissionState.MISSION_RED)
                    baggageModels = it
                }
            }
        }
    }
}
