/*
 * Loads recommended streamers and the purchase quota once, runs debounced searches, and exposes
 * both lists, the chosen streamer id and an error through one state flow. Each row's callback
 * writes its id as the selection into that state. Queries go from setQuery through queryFlow to
 * emitQuery, which replaces any running search.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.armysubs.data.model.ArmyStreamer
import com.ixberel.media17.modules.armysubs.data.repository.ArmyStreamersRepository
import com.ixberel.media17.modules.armysubs.domain.GetPurchaseQuotaUseCase
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class ArmyStreamerPickerViewModel(
    private val streamersRepository: ArmyStreamersRepository,
    private val externalScope: CoroutineScope,
    private val getPurchaseQuotaUseCase: GetPurchaseQuotaUseCase,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ArmyStreamerPickerUiState())
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // update may rerun its lambda if the state changed meanwhile, so both fetches can
            // repeat.
            _uiState.update { currState ->
                val recommendedStreamers =
                    streamersRepository.refreshRecommendedStreamers(Setting.userSetting.userId)
                currState.copy(
                    recommendedStreamers =
                    recommendedStreamers.map { streamer ->
                        streamer.toUiState {
                            _uiState.update { it.copy(selectedStreamerUserId = streamer.id) }
                        }
                    },
                    purchaseQuota = getPurchaseQuotaUseCase.getPurchaseQuota()
                )
            }
        }
    }

    /**
     * Starts as an empty string, so a search for "" runs about a second after creation.
     */
    private val queryFlow = MutableStateFlow("")

    private var searchJob: Job? = null

    init {
        // Only a query left unchanged for 1000 ms reaches emitQuery; typing "ab" then "abc" within
        // a second searches only "abc".
        queryFlow
            .debounce(1000L)
            .mapLatest { emitQuery(it) }
            .launchIn(viewModelScope)
    }

    private fun emitQuery(query: String) {
        // emitQuery returns at once, so mapLatest cannot cancel a search; cancelling the previous
        // job stops an older result from overwriting a newer one.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // A failed search becomes null, then an empty list, which clears earlier results.
            val streamers = runCatching { streamersRepository.refreshStreamers(query) }.getOrNull()
            _uiState.update { currState ->
                currState.copy(
                    streamers = streamers.orEmpty().map { streamer ->
                        streamer.toUiState {
                            _uiState.update { it.copy(selectedStreamerUserId = streamer.id) }
                        }
                    }
                )
            }
        }
    }

    override fun onCleared() {
        // viewModelScope is already cancelled when onCleared runs, so cleanup runs in the outside
        // scope.
        externalScope.launch {
            streamersRepository.clearStreamers()
        }
    }

    fun setQuery(query: String) {
        queryFlow.value = query
    }

    fun resetResults() {
        _uiState.update { it.copy(selectedStreamerUserId = null) }
    }

    fun resetSelection() {
        _uiState.update { it.copy(error = null) }
    }
}

private fun ArmyStreamer.toUiState(onSelect: () -> Unit): ArmyStreamerUiState = ArmyStreamerUiState(id, name, avatar, level, followerCount, likedCount, isFollowing, onSelect = onSelect)
