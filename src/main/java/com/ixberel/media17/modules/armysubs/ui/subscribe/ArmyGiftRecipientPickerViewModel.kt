/*
 * Exposes a paged, searchable list of gift recipients and a UI state holding the picked recipient
 * or an error. The search query lives in the SavedStateHandle, and each new query rebuilds the
 * paged list with a boundary callback tied to the stream id from the fragment arguments and to
 * viewModelScope. Each row carries its own select action, which writes into the shared UI state.
 * The screen calls clearError and clearSelection to reset those fields once it has handled them.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.LivePagedListBuilder
import com.ixberel.media17.modules.armysubs.data.mediator.ArmyGiftRecipientsBoundaryCallback
import com.ixberel.media17.modules.armysubs.data.model.ArmyGiftRecipient
import com.ixberel.media17.modules.armysubs.data.repository.ArmyGiftRecipientsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

class ArmyGiftRecipientPickerViewModel(
    private val savedStateHandle: SavedStateHandle,
    recipientsRepo: ArmyGiftRecipientsRepository,
    private val boundaryCallbackFactory: ArmyGiftRecipientsBoundaryCallback.Factory
) : ViewModel() {

    private val args = ArmyGiftRecipientPickerFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val mutableUiState = MutableStateFlow(ArmyGiftRecipientPickerUiState())
    val uiState: StateFlow<ArmyGiftRecipientPickerUiState> = mutableUiState.asStateFlow()

    /**
     * Starts from the saved query, or an empty string when none was saved; flatMapLatest drops the
     * previous paged list whenever the query changes, so only the newest query's list is emitted.
     */
    val recipients: Flow<PagedList<ArmyGiftRecipientUiState>> = savedStateHandle.getStateFlow(SAVE_STATE_KEY_QUERY, "")
        .flatMapLatest { query ->
            recipientsRepo.clearRecipients()
            val selectableRecipients = recipientsRepo.getRecipients()
                .map { recipient ->
                    recipient.toUiState {
                        // Tapping a subscribed recipient never selects it; it only sets the error.
                        if (recipient.isSubscribed) {
                            mutableUiState.update { it.copy(error = UserHasSubscribedException()) }
                        } else {
                            mutableUiState.update { it.copy(selectedRecipientId = recipient.id) }
                        }
                    }
                }
            // Pages hold 100 rows; paging notifies the boundary callback, built with this query,
            // when the loaded data runs out.
            val selections = LivePagedListBuilder(selectableRecipients, 100)
                .setBoundaryCallback(boundaryCallbackFactory.create(args.streamId, query, viewModelScope))
                .build()
            selections.asFlow()
        }

    fun setQuery(query: String?) {
        // Writes only when the value differs, so repeating the current query leaves the list as it
        // is.
        if (query != savedStateHandle.get<String>(SAVE_STATE_KEY_QUERY)) {
            savedStateHandle.set(SAVE_STATE_KEY_QUERY, query)
        }
    }

    fun clearError() = mutableUiState.update { it.copy(error = null) }

    fun clearSelection() = mutableUiState.update { it.copy(selectedRecipientId = null) }

    companion object {
        private const val SAVE_STATE_KEY_QUERY = "SAVE_STATE_KEY_QUERY"
    }
}

private fun ArmyGiftRecipient.toUiState(
    onSelect: () -> Unit
): ArmyGiftRecipientUiState {
    return ArmyGiftRecipientUiState(
        id = id,
        displayName = displayName,
        avatar = avatar,
        level = level,
        avatarFrameStyle = avatarFrameStyle,
        isSubscribed = isSubscribed,
        onSelect = onSelect,
        armyRank = armyRank
    )
}
