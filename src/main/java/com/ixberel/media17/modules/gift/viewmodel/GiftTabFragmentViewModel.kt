/*
 * Holds gift-tab state as LiveData: the gift list, red-envelope data, and private-message viewer
 * info taken from liveModelData. Callers start loads that run in viewModelScope, and the results
 * land in these LiveData fields. downloadCurrentTabGifts only starts asset downloads and publishes
 * nothing. getRecentGiftAndRedEnvelope merges recent gifts with red envelopes turned into gifts,
 * newest first.
 */
package com.ixberel.media17.modules.gift.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.fragment.live.utils.RedEnvelopeExt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel
import com.ixberel.media17.modules.setting.Setting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class GiftTabFragmentViewModel(
    private val giftRepo: GiftRepository,
    private val redEnvelopeRepo: RedEnvelopeRepository
) : BaseComponentViewModel() {
    private val mutableGifts = MutableLiveData<List<GiftModel>>()
    val gifts: LiveData<List<GiftModel>> = mutableGifts

    private val mutableRedEnvelopes = MutableLiveData<RedEnvelopeListModel>()
    val redEnvelopes: LiveData<RedEnvelopeListModel> = mutableRedEnvelopes

    /**
     * Re-emits the pmInfo of every value liveModelData delivers, so it follows the live model.
     */
    val pmViewerModel: LiveData<PrivateMessageViewerInfoModel> = MediatorLiveData<PrivateMessageViewerInfoModel>().apply {
        addSource(liveModelData) { liveModel ->
            value = liveModel.pmInfo
        }
    }

    fun downloadCurrentTabGifts(streamerRegion: String, gifts: ArrayList<GiftModel>){
        if (gifts.isEmpty()){return}

        viewModelScope.launch(Dispatchers.IO) {
            var location = Setting.getUserSetting().getUserRegion()

            for(gift in gifts){
                // A gift is downloaded if the streamer's region equals the user's, or its mode is
                // ALLREGION. Otherwise INCLUDE needs the user region listed, and EXCLUDE needs it
                // unlisted. With EXCLUDE and null regions the check is null == false, so the gift
                // is skipped.
                if(streamerRegion == location || gift.regionMode == GiftModel.RegionCodeType.ALLREGION.ordinal) {
                    AppLogic.getInstance().downloadGift(gift)
                }
                else if(gift.regionMode == GiftModel.RegionCodeType.INCLUDE.ordinal && gift.regions?.contains(location) == true ){
                    AppLogic.getInstance().downloadGift(gift)
                }
                else if(gift.regionMode == GiftModel.RegionCodeType.EXCLUDE.ordinal && gift.regions?.contains(location) == false) {
                    AppLogic.getInstance().downloadGift(gift)
                }
            }
        }
    }

    fun getRecentGiftAndRedEnvelope(userId: String, count: Int) {
        viewModelScope.launch {
            // Both repository calls run right here, before the flows exist. flowOn below therefore
            // moves only the combine step to IO.
            var gifts = flowOf(giftRepo.getGiftRecent(count))
            var redEnvelopes = flowOf(redEnvelopeRepo.getRedEnvelopeModels(userId,count))

            var flow = gifts.combine(redEnvelopes){ giftModel, redEnvelopeModel ->
                var redEnvelopeGifts = redEnvelopeModel?.let { RedEnvelopeExt.toGiftModel(it) } ?: emptyList<GiftModel>()
                // Appends into the gift response's own list, changing it in place. A null response
                // yields an empty list.
                giftModel?.gifts?.addAll(redEnvelopeGifts)
                // sentAt values 5, 9, 7 become 9, 7, 5.
                giftModel?.gifts?.let{ if(it.size >1) it.sortByDescending{ it.sentAt } }
                giftModel?.gifts ?: emptyList<GiftModel>()
            }
                .flowOn(Dispatchers.IO)
                .catch {
                    LogDog.instance.logThrowable(it)
                }
            try{
                flow.collect{
                    // Collection runs in the launch context, not on IO, so value is set directly.
                    mutableGifts.value = it
                }
            }catch (e: Throwable) {
                // collection failures are ignored
            }
        }
    }

    private fun getRecentGiftOnly(count: Int) {
        viewModelScope.launch {
            try {
                val giftResponse = giftRepo.getGiftRecent(count)
                // A null response sets gifts to null.
                mutableGifts.value = giftResponse?.gifts
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getRedEnvelope(liveStreamId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is needed because this runs on an IO thread.
                mutableRedEnvelopes.postValue(redEnvelopeRepo.getRedEnvelopes(liveStreamId))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
