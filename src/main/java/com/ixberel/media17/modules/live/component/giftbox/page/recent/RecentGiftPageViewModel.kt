/*
 * Builds the recent-gift list for a gift box page. Recent gifts and red envelope models are
 * fetched, then filtered by streamer region and merged, with each red envelope converted to a
 * gift. The list is sorted and posted to the inherited mutableGifts. recentGiftModels combines
 * that list with a limit-gift map that updateLimitGifts supplies separately, keyed by gift ID.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.recent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.fragment.live.utils.RedEnvelopeExt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageViewModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class RecentGiftPageViewModel(
    private val giftRepo: GiftRepository,
    private val redEnvelopeRepo: RedEnvelopeRepository,
) : BaseGiftPageViewModel() {

    private val mutableLimitGifts = MutableLiveData<Map<String, LimitGiftModel>>()
    /**
     * Each gift's limitGiftModel is overwritten in place with its entry from the map. It is set to
     * null when the map is absent or has no entry for that giftID.
     */
    val recentGiftModels = CombinedLiveData(mutableGifts, mutableLimitGifts) { gifts, limitGifts ->
        gifts?.forEach { gift -> gift.limitGiftModel = limitGifts?.get(gift.giftID) }
        return@CombinedLiveData gifts
    }

    fun loadData(userId: String, broadcastType: Int, streamerRegion: String?) {
        viewModelScope.launch {
            // The recent gifts are fetched before the red envelopes, one after the other inside
            // the same coroutine.
            val giftsFromAPI = giftRepo.getGiftRecent(broadcastType)
            val redEnvelopeModels = redEnvelopeRepo.getRedEnvelopeModels(userId, broadcastType)
            runCatching {
                flowOf(
                    giftsFromAPI
                ).combine(flowOf(redEnvelopeModels))
                { gifts, redEnvelopeList ->
                    val redEnvelopeGifts =
                        redEnvelopeList?.let { it1 -> RedEnvelopeExt.toGiftModel(it1) } ?: emptyList()
                    // Drop gifts whose region rule does not allow the streamer's region
                    gifts?.gifts?.removeIf { gift ->
                        when {
                            // Example: with EXCLUDE mode and regions ["TW"], a "TW" streamer loses
                            // the gift.
                            gift.regionMode == GiftModel.RegionCodeType.EXCLUDE.ordinal &&
                                gift.regions?.contains(streamerRegion) == true -> {
                                LogDog.instance.log(
                                    "[filterGiftByStreamerRegion] remove gift, streamer region :$streamerRegion, RegionCodeType :${GiftModel.RegionCodeType.EXCLUDE}, gift name :${gift.archiveFileName}"
                                )
                                true
                            }
                            // Example: with INCLUDE mode and regions ["TW"], a "JP" streamer loses
                            // the gift. If regions is null, the comparison yields null rather than
                            // false, so the gift is kept.
                            gift.regionMode == GiftModel.RegionCodeType.INCLUDE.ordinal &&
                                gift.regions?.contains(streamerRegion) == false -> {
                                LogDog.instance.log(
                                    "[filterGiftByStreamerRegion] remove gift, streamer region :$streamerRegion, RegionCodeType :${GiftModel.RegionCodeType.INCLUDE}, gift name :${gift.archiveFileName}"
                                )
                                true
                            }
                            else -> false
                        }
                    }
                    // Red envelope gifts are added after the region filter, so the filter never
                    // removes them.
                    gifts?.gifts?.addAll(redEnvelopeGifts)
                    // Sorting puts the largest sentAt first. Lists of zero or one item are left as
                    // they are.
                    val list =
                        gifts?.gifts?.also { if (it.size > 1) it.sortByDescending { gift -> gift.sentAt } }
                    // A missing response or gift list yields an empty list rather than null.
                    return@combine list ?: ArrayList()
                }.flowOn(Dispatchers.IO)
                    .catch { LogDog.instance.logThrowable(it) }
                    .collect { mutableGifts.postValue(it) }
            }
        }
    }

    /**
     * This uses setValue, unlike the postValue in loadData, so it must be called on the main
     * thread.
     */
    fun updateLimitGifts(limitGiftMap: Map<String, LimitGiftModel>) {
        mutableLimitGifts.value = limitGiftMap
    }
}
