package com.ixberel.media17.modules.live.component.boxgacha

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.gacha.api.StreamerBoxGachaModel
import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo
import com.ixberel.media17.modules.gacha.usecase.AccomplishGachaMissionUseCase
import com.ixberel.media17.modules.gacha.util.BoxGachaEventInfoMapper
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.GachaLevelup
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class BoxGachaEventViewModel(
    private val accomplishMission: AccomplishGachaMissionUseCase,
    private val toEventInfo: Mappable<StreamerBoxGachaModel, BoxGachaEventInfo> = BoxGachaEventInfoMapper(),
    private val worker: CoroutineDispatcher = Dispatchers.IO
) : BaseComponentViewModel() {

    private val eventInfoLiveData = MediatorLiveData<BoxGachaEventInfo?>()
    private val accomplishedEvent = SingleEventLiveData<Boolean>()
    private val levelUpEventLiveData = SingleEventLiveData<GachaLevelup>()

    val levelUpEvent: LiveData<GachaLevelup> get() = levelUpEventLiveData
    val levelUpCounting = MediatorLiveData<Boolean>()
    val eventInfo: LiveData<BoxGachaEventInfo?> get() = eventInfoLiveData

    var boxId: String? = null
    var isVisible: Boolean = false
    var isMissionPending: Boolean = false
        private set
    var completionRate: Float = 0F

    /**
     * Starts already completed so the first call to onBoxMissionAccomplish is not ignored by the
     * running-job check.
     */
    private var missionJob: Job = Job().also { it.complete() }

    init {
        levelUpCounting.addSource(accomplishedEvent) { levelUpCounting.value = it }
        // A level-up with no contributors turns counting off.
        levelUpCounting.addSource(levelUpEvent) { levelUpCounting.value = !it.contributorList.isNullOrEmpty() }
        // The last source to emit decides the value. Null info counts as not completed and gives
        // true.
        levelUpCounting.addSource(eventInfo) { levelUpCounting.value = it?.isCompleted() != true }

        isMissionPending = true

        // Only a changed boxGachaEvent reaches the mapper, so unrelated live model updates do not
        // re-post event info.
        val boxGachaStreamer = getLiveModelFlow().map { it.boxGachaEvent }.distinctUntilChanged()
        val boxGachaModel = boxGachaStreamer.map { model ->
            model?.let { streamerBoxGachaModel -> toEventInfo(streamerBoxGachaModel) }
        }.asLiveData()
        eventInfoLiveData.addSource(boxGachaModel) { eventInfoLiveData.value = it }
    }

    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach { if (it is GachaLevelup) onLevelUp(it) }.launchIn(viewModelScope)
    }

    override fun updateLiveModel(model: LiveModel) {
        super.updateLiveModel(model)
        model.boxGachaEvent?.let { updateMissionPending(it.completionRate) }
    }

    fun onBoxMissionAccomplish(boxId: String) {
        // Ignore while a previous request is still running
        if (!missionJob.isCompleted) return
        if (liveStreamID <= 0) return

        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("complete_box_level").component(
                ComponentType.BOXGACHA_EVENT.typeName,
                "${boxId}_${eventInfo.value?.boxLevel}"
            ).build()
        )

        // Cleared before the request; the worker sets it again only if the returned rate is below
        // 1.0.
        isMissionPending = false

        missionJob = viewModelScope.launch(worker) {
            val updatedEventInfo = accomplishMission.levelUpAndGetEventInfo(liveStreamID, boxId)
            // A null result counts as fully complete, so the mission stays not pending and neither
            // the accomplished flag nor new info is posted.
            val completionRate = updatedEventInfo?.completionRate ?: 1.0F
            updateMissionPending(completionRate)
            if (completionRate < 1.0F) {
                accomplishedEvent.postValue(true)
                eventInfoLiveData.postValue(updatedEventInfo)
            }
        }
    }

    fun onLevelUp(levelUpInfo: GachaLevelup) {
        levelUpEventLiveData.postValue(levelUpInfo)
        if (levelUpInfo.isLevelMax) {
            // At max level the event info is cleared to null.
            eventInfoLiveData.postValue(null)
        }
    }

    fun updateMissionPending(completionRate: Float) {
        // This only ever sets the flag. It is cleared only in onBoxMissionAccomplish, so at 1.0 or
        // above the previous value stays.
        if (completionRate < 1.0F) isMissionPending = true
    }
}
