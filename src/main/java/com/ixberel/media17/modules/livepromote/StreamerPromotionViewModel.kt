/*
 * Polls the promotion API once a minute and exposes two LiveData values built from the latest
 * successful response. Polling runs in one shared upstream while anything observes either
 * LiveData, so both read the same fetched model. The schedule entry covering the current time
 * selects a streamer id. Promotions for that id are observed from the repository and passed on
 * only when their identity changes.
 */
package com.ixberel.media17.modules.livepromote

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData
import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.OfficialAPI
import com.ixberel.media17.modules.livepromote.interfaces.StreamerPromotionRepository
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel
import com.ixberel.media17.modules.livepromote.model.StreamerPromotion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class StreamerPromotionViewModel(
    private val officialApi: OfficialAPI,
    private val streamerPromotionRepository: StreamerPromotionRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    /**
     * stateIn shares one polling loop among both LiveData values, and WhileSubscribed() stops it
     * as soon as the last observer leaves. The null initial value, and nulls from failed fetches,
     * are then dropped by filterNotNull.
     */
    private val promotedStreamers: Flow<PromotedStreamerModel> = produceLatestPromotions()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
        .filterNotNull()

    val maxLaunchTimes: LiveData<Int> = promotedStreamers
        .map { model -> model.maxLaunchTimes }
        .asLiveData()

    val streamerPromotion: LiveData<StreamerPromotion?> = promotedStreamers
        .map { model -> model.schedule.findActiveSchedule()?.streamerId }
        .flatMapLatest { streamerId -> streamerId?.let(streamerPromotionRepository::observePromotions) ?: flowOf(null) }
        .distinctUntilChanged { promotion1, promotion2 -> promotion1.isSamePromotion(promotion2) }
        .flowOn(ioDispatcher)
        .asLiveData()

    private fun List<PromotedStreamerModel.ScheduleStreamer>.findActiveSchedule(): PromotedStreamerModel.ScheduleStreamer? {
        // The clock is in epoch seconds and both bounds are inclusive, so start 100 and end 200
        // match at now = 200. If schedules overlap, the first in list order wins.
        val now = System.currentTimeMillis() / 1000
        return firstOrNull { schedule -> schedule.startTime <= now && now <= schedule.endTime }
    }

    private fun StreamerPromotion?.isSamePromotion(otherPromotion: StreamerPromotion?) = when (otherPromotion) {
        is StreamerPromotion.LivePreview -> {
            this is StreamerPromotion.LivePreview && liveModel.liveStreamID == otherPromotion.liveModel.liveStreamID
        }
        is StreamerPromotion.Profile -> {
            this is StreamerPromotion.Profile && userId == otherPromotion.userId
        }
        null -> {
            this == null
        }
    }


    private suspend fun fetchPromotedStreamer(): PromotedStreamerModel? {
        // Any non-Success result becomes null, which is emitted and dropped downstream while
        // polling continues.
        return when (val result = officialApi.getPromotedStreamer()) {
            is ApiResult.Success -> result.data
            else -> null
        }
    }

    // Polls every minute; stops once a fetched model has an empty schedule.
    private fun produceLatestPromotions() = flow {
        while (currentCoroutineContext().isActive) {
            val promotedStreamer = fetchPromotedStreamer()
            emit(promotedStreamer)

            // A failed fetch never ends the loop. An empty schedule is emitted once, and then
            // polling stops.
            if (promotedStreamer != null && promotedStreamer.schedule.isEmpty()) {
                break
            }

            delay(60 * 1000)
        }
    }

}
