/*
 * Builds the live room's carousel list and keeps campaign event info current by polling.
 * carouselModels recomputes when the live model changes, and eventCarousels recomputes when new
 * event info arrives. Both drop league and custom events in guest mode or when program info
 * exists, then merge in the latest event info. A lazily built worker fetches event info on each
 * tick, and it restarts when the server's interval differs from the current period. Callers start
 * the worker through startRankWorker, and onCleared stops it.
 */
package com.ixberel.media17.modules.live.component.campaign.viewmodel

import com.ixberel.media17.modules.guestmode.util.isGuestMode
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.fragment.live.model.CarouselUiModel
import com.ixberel.media17.fragment.live.model.CarouselUiModelType
import com.ixberel.media17.fragment.live.model.toCarouselUiModelList
import com.ixberel.media17.fragment.live.model.updateEventInfo
import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.modules.campaign.model.LiveEventInfo
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.pk.utils.worker.DynamicSecondsPollingWorker

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
class CampaignViewModel(val campaignRepository: CampaignRepository) : BaseComponentViewModel() {

    /**
     * Runs again on each live model change and reads whatever event info was last posted, which
     * stays null until the first fetch completes.
     */
    val carouselModels: LiveData<List<CarouselUiModel>> = liveModelLiveData.map {
        val now = it.toCarouselUiModelList(false)
        // Guest mode or existing program info hides league and custom event carousels, and every
        // other type passes through unchanged.
        val carousels = if (isGuestMode() || hasProgramInfo) {
            now.filter { carousel ->
                return@filter carousel.carouselUiModelType != CarouselUiModelType.LEAGUE_EVENT
                        && carousel.carouselUiModelType != CarouselUiModelType.CUSTOM_EVENT
            }
        } else {
            now
        }
        carousels.updateEventInfo(_liveEventInfo.value)
    }
    private val _carouselEvent = SingleEventLiveData<CarouselUiModel>()
    val carouselEvent: LiveData<CarouselUiModel>
        get() = _carouselEvent

    private val _visibilityEvent = SingleEventLiveData(false)
    val visibilityEvent: LiveData<Boolean>
        get() = _visibilityEvent

    /**
     * This starts as the default poll period and follows the interval the server reports.
     */
    private var pollIntervalMs = 5000L

    /**
     * Built on first use. Each tick launches a fetch in viewModelScope for the current stream, and
     * the result may first restart the worker at a new interval before it is posted to drive
     * eventCarousels.
     */
    private val campaignRankWorker by lazy {
        DynamicSecondsPollingWorker().apply {
            dataUpdatedListener = {
                viewModelScope.launch {
                    campaignRepository.fetchLiveEventInfo(liveStreamID) {
                        it.applyEventInfo()
                        _liveEventInfo.postValue(it)
                    }
                }
            }
        }
    }
    private val _liveEventInfo = MutableLiveData<LiveEventInfo>()


    /**
     * Uses the same filter and merge as carouselModels but is triggered by fresh event info, and
     * it yields null while no live model has arrived yet.
     */
    val eventCarousels: LiveData<List<CarouselUiModel>?> =
        _liveEventInfo.map {
            val liveModel = liveModelLiveData.value ?: return@map null
            val now = liveModel.toCarouselUiModelList(false)
            val carousels = if (isGuestMode() || hasProgramInfo) {
                now.filter { carousel ->
                    return@filter carousel.carouselUiModelType != CarouselUiModelType.LEAGUE_EVENT
                            && carousel.carouselUiModelType != CarouselUiModelType.CUSTOM_EVENT
                }
            } else {
                now
            }
            carousels.updateEventInfo(_liveEventInfo.value)
        }

    fun emitCarouselSelection(data: CarouselUiModel) {
        _carouselEvent.value = data
    }

    private fun LiveEventInfo.applyEventInfo() {
        // liveInfoInterval is in seconds, so a value of 10 becomes 10000 ms. That differs from the
        // starting 5000 ms and triggers a restart.
        val intervalMs = this.liveInfoInterval * 1000L
        if (intervalMs != pollIntervalMs) {
            this.onInfoIntervalChanged()
        }
    }

    private fun LiveEventInfo.onInfoIntervalChanged() {
        val intervalMs = this.liveInfoInterval * 1000L
        pollIntervalMs = intervalMs
        stopRankWorker()
        // The new interval is also the initial delay, so after a restart the next fetch waits a
        // full period instead of firing at once.
        startRankWorker(intervalMs, intervalMs)
    }

    @JvmOverloads
    fun startRankWorker(delayMs: Long = 0, intervalMs: Long = pollIntervalMs) {
        campaignRankWorker.start(delayMs, intervalMs)
    }

    private fun stopRankWorker() {
        campaignRankWorker.destroy()
    }

    fun isRankWorkerRunning(): Boolean = campaignRankWorker.isRunning()

    fun setCheckingVisible(isVisible: Boolean) {
        _visibilityEvent.value = isVisible
    }

    override fun onCleared() {
        // Stops the worker before the base class clears, so the polling does not outlive the view
        // model.
        stopRankWorker()
        super.onCleared()
    }

}
