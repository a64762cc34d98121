/*
 * Feeds an event carousel by combining the current LiveModel with the latest polled LiveEventInfo
 * into carousel UI models. Each worker tick launches a coroutine that fetches event info for
 * currentIndex. Each result first passes through applyLiveEventInfo, which may restart polling
 * with a server-sent interval, and is then posted.
 */
package com.ixberel.media17.modules.eventcarousel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.ixberel.media17.fragment.live.model.CarouselUiModel
import com.ixberel.media17.fragment.live.model.toCarouselUiModelList
import com.ixberel.media17.fragment.live.model.updateEventInfo
import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.campaign.model.LiveEventInfo
import com.ixberel.media17.modules.pk.utils.worker.DynamicSecondsPollingWorker
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class EventCarouselViewModel(
    campaignRepository: CampaignRepository
) : ViewModel(), KoinComponent {
    companion object {
        private const val DEFAULT_INTERVAL_IN_MILLISECONDS = 5000L
    }

    private val liveModelData = MutableLiveData<LiveModel?>()
    private val liveEventInfoData = MutableLiveData<LiveEventInfo?>()

    /**
     * Yields null while the LiveModel value is null. A null event info is passed to
     * updateEventInfo as is.
     */
    val carouselUiModelData = CombinedLiveData(
        liveModelData,
        liveEventInfoData
    ) { liveModelValue, liveEventInfoValue ->
        liveModelValue?.let {
            it.toCarouselUiModelList(isCarouselExpended = true)?.updateEventInfo(liveEventInfoValue)
        }
    }

    /**
     * This is read on every poll tick, so a new index takes effect from the next fetch.
     */
    private var currentIndex: Int = 0

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    fun updateLiveModel(liveModel: LiveModel) {
        liveModelData.value = liveModel
    }

    private fun applyLiveEventInfo(liveEventInfo: LiveEventInfo) {
        // 更新 Interval（秒轉毫秒）
        val interval = (liveEventInfo.liveInfoInterval * 1000).toLong()
        if (interval != DEFAULT_INTERVAL_IN_MILLISECONDS) {
            // 重置倒數計時
            stopPolling()
            startPolling(interval, interval)
        }
    }

    /**
     * The worker is created on first access, including a read of isPolling.
     */
    private val campaignRankWorker by lazy {
        DynamicSecondsPollingWorker().also {
            it.dataUpdatedListener = {
                viewModelScope.launch {
                    campaignRepository.fetchLiveEventInfo(currentIndex) { liveEventInfoModel ->
                        applyLiveEventInfo(liveEventInfoModel)
                        liveEventInfoData.value = liveEventInfoModel
                    }
                }
            }
        }
    }

    val isPolling
        get() = campaignRankWorker.isRunning

    @JvmOverloads
    fun startPolling(initialDelay: Long = 0L, interval: Long = DEFAULT_INTERVAL_IN_MILLISECONDS) {
        campaignRankWorker.start(initialDelay, interval)
    }

    fun stopPolling() {
        campaignRankWorker.destroy()
    }
}
