/*
 * Turns mission page intents sent into a channel into updates on a single StateFlow of page state.
 * One long-lived coroutine, started at construction, reads each intent and starts a separate
 * coroutine for the matching request, so requests can run at the same time and the last setState
 * wins. Each request first publishes Loading (or Retry), then a done state or Error. Reward claims
 * publish CompleteMission keyed by the mission id, and the baggage claim also posts a sync event;
 * refresh and toast events are separate LiveData outputs.
 */
package com.ixberel.media17.fragment.live.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.repo.MissionRepository
import com.ixberel.media17.fragment.live.ui.view.MissionPageIntent
import com.ixberel.media17.fragment.live.ui.view.MissionPageState
import com.ixberel.media17.model.LiveModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
class LiveMissionViewModel(private val repository: MissionRepository) : ViewModel() {

    /**
     * Unlimited capacity means a sender never suspends on send, and each queued intent goes to the
     * single collector in handleIntents.
     */
    val intentChannel = Channel<MissionPageIntent>(Channel.UNLIMITED)
    /**
     * Starts as Idle and is written only through setState; StateFlow keeps just the latest value,
     * so an observer may skip a short-lived state such as Loading.
     */
    private val state = MutableStateFlow<MissionPageState>(MissionPageState.Idle)
    private val refreshEvent = SingleEventLiveData<Unit>()
    /**
     * Read-only view of refreshEvent; triggerRefresh is its only writer.
     */
    val refreshSignal: LiveData<Unit> = refreshEvent
    /**
     * Public and mutable, unlike the other events; callers outside this class can post to it
     * directly.
     */
    val toastEvent = SingleEventLiveData<String>()

    /** Posted when a baggage mission's reward came in, so the host syncs the baggage. */
    private val syncBaggageEvent = SingleEventLiveData<Unit>()
    /**
     * Exposes the event as LiveData so observers cannot post to it themselves.
     */
    fun getSyncBaggageEvent(): LiveData<Unit> = syncBaggageEvent
    val stateFlow: StateFlow<MissionPageState> = state

    /**
     * Runs after every property above is initialized, so the collector can use intentChannel and
     * state.
     */
    init {
        handleIntents()
    }

    /**
     * MutableStateFlow.value can be set from any thread, which lets fetchMissionList update it
     * while running on Dispatchers.IO.
     */
    private fun setState(newState: MissionPageState) {
        state.value = newState
    }

    /**
     * Generic form of the claim pattern used below: run block, then map a non-null result to
     * CompleteMission(key) and a null result to Error.
     */
    private inline fun <T> completeMission(crossinline block: suspend () -> T?, key: String) {
        viewModelScope.launch {
            setState(MissionPageState.Loading)
            // The suspend call runs before runCatching, so only the flow stage below sits inside
            // runCatching.
            val token = block.invoke()
            runCatching {
                flowOf(token)
                        .catch {
                            LogDog.logThrowable(it)
                            setState(MissionPageState.Error(it.message))
                        }
                        .collect {
                            // A null result is treated as failure and reported with a fixed
                            // message instead of a server message.
                            if (it != null) {
                                setState(MissionPageState.CompleteMission(key))
                            } else {
                                setState(MissionPageState.Error("Unknown fail."))
                            }
                        }
            }
        }
    }

    /**
     * Claims a baggage mission reward; on a non-null token it sets CompleteMission(missionId)
     * first and then posts syncBaggageEvent. This is the only claim path that posts that event.
     */
    private fun completeBaggageMission(missionType: Int, missionId: String) {
        viewModelScope.launch {
            setState(MissionPageState.Loading)
            val token = repository.fetchBaggageToken(missionType, missionId)
            runCatching {
                flowOf(token)
                        .catch {
                            LogDog.logThrowable(it)
                            setState(MissionPageState.Error(it.message))
                        }
                        .collect {
                            if (it != null) {
                                setState(MissionPageState.CompleteMission(missionId))
                                // postValue can be called from any thread; the value reaches
                                // observers on the main thread.
                                syncBaggageEvent.postValue(Unit)
                            } else {
                                setState(MissionPageState.Error("Unknown fail."))
                            }
                        }
            }
        }
    }

    /**
     * Claims a daily quest reward. Precondition: missionId must be a decimal integer string, for
     * example "42" becomes 42, because toInt throws NumberFormatException on anything else before
     * any request is made. The state still carries the original string.
     */
    private fun completeDailyQuestMission(missionId: String) {
        viewModelScope.launch {
            setState(MissionPageState.Loading)
            val token = repository.fetchDailyQuestReward(missionId.toInt())
            runCatching {
                flowOf(token)
                        .catch {
                            LogDog.logThrowable(it)
                            setState(MissionPageState.Error(it.message))
                        }
                        .collect {
                            if (it != null) {
                                setState(MissionPageState.CompleteMission(missionId))
                            } else {
                                setState(MissionPageState.Error("Unknown fail."))
                            }
                        }
            }
        }
    }

    /**
     * Same claim pattern through acquireReferralMission; success is keyed by the given missionId.
     */
    private fun completeReferralMission(missionId: String) {
        viewModelScope.launch {
            setState(MissionPageState.Loading)
            val token = repository.acquireReferralMission(missionId)
            runCatching {
                flowOf(token)
                        .catch {
                            LogDog.logThrowable(it)
                            setState(MissionPageState.Error(it.message))
                        }
                        .collect {
                            if (it != null) {
                                setState(MissionPageState.CompleteMission(missionId))
                            } else {
                                setState(MissionPageState.Error("Unknown fail."))
                            }
                        }
            }
        }
    }

    /**
     * Same claim pattern through claimNewUserTaskReward; success is keyed by the given missionId.
     */
    private fun completeReferralMissionV2(missionId: String) {
        viewModelScope.launch {
            setState(MissionPageState.Loading)
            val token = repository.claimNewUserTaskReward(missionId)
            runCatching {
                flowOf(token)
                        .catch {
                            LogDog.logThrowable(it)
                            setState(MissionPageState.Error(it.message))
                        }
                        .collect {
                            if (it != null) {
                                setState(MissionPageState.CompleteMission(missionId))
                            } else {
                                setState(MissionPageState.Error("Unknown fail."))
                            }
                        }
            }
        }
    }

    /**
     * Runs on Dispatchers.IO and sets Loading, then FetchMissionsDone with the fetched list, or
     * Error carrying the exception message, which may be null.
     */
    private fun fetchMissionList(entranceType: Int) = viewModelScope.launch(Dispatchers.IO) {
        try {
            setState(MissionPageState.Loading)
            val missions = repository.fetchStreamingMission(entranceType)
            setState(MissionPageState.FetchMissionsDone(missions))
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            setState(MissionPageState.Error(throwable.message))
        }
    }

    private fun fetchRoomInfo(liveStreamId: Int) {
        viewModelScope.launch {
            setState(MissionPageState.Loading)
            // The coroutine only registers the callback and finishes; the later callback sets
            // FetchRoomInfoDone with a possibly null model, or Error with the response's error
            // message.
            ApiClient.getInstance().getLiveStreamInfo(liveStreamId.toString(), object : ResponseCallback<LiveModel> {
                override fun onSuccess(liveModel: LiveModel?) {
                    setState(MissionPageState.FetchRoomInfoDone(liveModel))
                }

                override fun onFailure(responseError: ResponseError) {
                    setState(MissionPageState.Error(responseError.errorMessage))
                }
            })
        }
    }

    /**
     * Launched once from init. Each branch calls a function that launches its own coroutine, so
     * the collector moves to the next intent without waiting for the previous request; intents
     * without a branch fall to else and do nothing.
     */
    private fun handleIntents() {
        viewModelScope.launch {
            try {
                intentChannel.receiveAsFlow()
                        .collect {
                            when (it) {
                                is MissionPageIntent.FetchMissions -> {
                                    fetchMissionList(it.entranceType)
                                }
                                is MissionPageIntent.RetryFetchMissions -> retryToFetchMissionList(it.entranceType)
                                is MissionPageIntent.FetchRoomInfo -> fetchRoomInfo(it.liveStreamId)
                                is MissionPageIntent.CompleteBaggageMission -> completeBaggageMission(it.missionType, it.missionId)
                                is MissionPageIntent.CompleteDailyQuestMission -> completeDailyQuestMission(it.missionId)
                                is MissionPageIntent.CompleteReferralMission -> completeReferralMission(it.missionId)
                                is MissionPageIntent.CompleteReferralMissionV2 -> completeReferralMissionV2(it.missionId)
                                else -> Unit
                            }
                        }
            } catch (ex: Throwable) {
                // Failures while collecting intents are ignored
            }
        }
    }

    private fun retryToFetchMissionList(entranceType: Int) {
        viewModelScope.launch {
            try {
                // Drops a retry while another retry is still pending, so two quick retry intents
                // give one request. Any other state, including Loading from fetchMissionList, lets
                // the retry go ahead.
                if (state.value == MissionPageState.Retry) return@launch
                // Publishes Retry rather than Loading, which is the value the guard above checks.
                setState(MissionPageState.Retry)
                val missions = repository.fetchStreamingMission(entranceType)
                setState(MissionPageState.FetchMissionsDone(missions))
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                setState(MissionPageState.Error(throwable.message))
            }
        }
    }

    /**
     * Posts Unit to refreshSignal observers; can be called from any thread.
     */
    fun triggerRefresh() {
        refreshEvent.postValue(Unit)
    }
}
