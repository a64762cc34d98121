/*
 * Connects a search screen to a SearchLandingStore by turning user actions into store actions and
 * the store's emitted states into LiveData. Every store call runs on the worker dispatcher, while
 * LiveData values are set on the main-bound viewModelScope. Typed queries flow through a StateFlow
 * and are debounced before reaching the store. History records come from landing-content states
 * and suggestions from entry-content states. One-shot UI signals for focus, keyboard, clearing and
 * closing are exposed as SingleEventLiveData.
 */
package com.ixberel.media17.modules.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.search.model.SearchRecord
import com.ixberel.media17.modules.search.model.SearchSuggestion
import com.ixberel.media17.modules.search.model.SearchTerm
import com.ixberel.media17.modules.search.store.ClearHistory
import com.ixberel.media17.modules.search.store.EditQuery
import com.ixberel.media17.modules.search.store.GetRecentHistory
import com.ixberel.media17.modules.search.store.RemoveSearchRecord
import com.ixberel.media17.modules.search.store.SaveKeyword
import com.ixberel.media17.modules.search.store.SearchEntryContent
import com.ixberel.media17.modules.search.store.SearchLandingContent
import com.ixberel.media17.modules.search.store.SearchLandingState
import com.ixberel.media17.modules.search.store.SearchLandingStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class SearchViewModel(
    private val store: SearchLandingStore,
    private val appLogic: AppLogic = AppLogic.getInstance(),
    private val worker: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _isInputFocused = SingleEventLiveData<Boolean>()
    val isInputFocused: LiveData<Boolean> = _isInputFocused

    var currentKeyword: String? = null
        private set

    private val _keyword = SingleEventLiveData<String>()
    val keyword: LiveData<String> = _keyword

    private val _clearInputText = SingleEventLiveData<Unit>()
    val clearInputText: LiveData<Unit> = _clearInputText

    private val _hideKeyboard = SingleEventLiveData<Unit>()
    val hideKeyboard: LiveData<Unit> = _hideKeyboard

    private val _close = SingleEventLiveData<Unit>()
    val close: LiveData<Unit> = _close

    /**
     * Holds the latest landing-content state; records is derived from its history.
     */
    private val landingContentData = MutableLiveData<SearchLandingContent>()
    val records: LiveData<List<SearchRecord>> = landingContentData.map { it.history }

    /**
     * StateFlow drops a value equal to the current one, so repeating the same query does not
     * restart the debounce.
     */
    private val queryFlow = MutableStateFlow("")
    private val suggestionsData = MutableLiveData<List<SearchSuggestion>>()
    val suggestions: LiveData<List<SearchSuggestion>> = suggestionsData

    var selectedKeyword: String? = null

    init {
        // States that are neither landing nor entry content are ignored and leave both LiveData
        // values as they were.
        store.sharedStateFlow
            .mapLatest { it as SearchLandingState }
            .onEach { state ->
                when (state) {
                    is SearchLandingContent -> { landingContentData.value = state }
                    is SearchEntryContent -> { suggestionsData.value = state.suggestion }
                    else -> { /* do nothing */ }
                }
            }
            .launchIn(viewModelScope)

        // a newer query cancels the pending delayed one
        queryFlow
            .filter { it.isNotBlank() }
            .mapLatest {
                // Debounce: "a" then "ab" within 250 ms cancels the pending "a", so only
                // EditQuery("ab") reaches the store. Blank queries such as "  " are filtered out
                // and never sent.
                delay(250)
                it
            }
            .onEach {
                store.handleAction(EditQuery(it))
            }.launchIn(viewModelScope + worker)

        // Loads recent history once per ViewModel so that records has content before any search.
        viewModelScope.launch(worker) {
            store.handleAction(GetRecentHistory())
        }

    }

    /**
     * Returns false without touching the store when SearchTerm.fromString gives null. Otherwise it
     * saves term.text rather than the raw keyword and returns true before the save finishes.
     */
    fun addSearchRecord(keyword: String): Boolean {
        val term = SearchTerm.fromString(keyword) ?: return false

        viewModelScope.launch(worker) {
            store.handleAction(SaveKeyword(term.text))
        }

        return true
    }

    /**
     * Always returns true because the clear runs asynchronously and its outcome is not observed
     * here.
     */
    fun clearSearchHistory(): Boolean {

        viewModelScope.launch(worker) {
            store.handleAction(ClearHistory)
        }

        return true
    }

    /**
     * With auto-suggestion disabled, the keyword is echoed back as the only suggestion, bypassing
     * both the debounce and the store.
     */
    fun getSuggestions(keyword: String) {
        if (appLogic.isFeatureEnabled(FeatureModel.FeatureType.SEARCH_AUTO_SUGGESTION)) {
            queryFlow.value = keyword
        } else {
            suggestionsData.value = listOf(SearchSuggestion(keyword))
        }
    }

    /**
     * Emits null if setSearch has not been called yet.
     */
    fun postKeyword() {
        _keyword.value = currentKeyword
    }

    /**
     * currentKeyword is set even when addSearchRecord rejects the keyword, because its result is
     * ignored.
     */
    fun setSearch(keyword: String) {
        currentKeyword = keyword
        addSearchRecord(keyword)
        hideKeyboard()
    }

    /**
     * Always returns true, even if no record has this id.
     */
    fun removeRecord(recordId: String): Boolean {

        viewModelScope.launch(worker) {
            store.handleAction(RemoveSearchRecord(recordId))
        }

        return true
    }

    fun focusInput() {
        _isInputFocused.value = true
    }

    fun clearInput() {
        _clearInputText.clearValue()
    }

    fun hideKeyboard() {
        _hideKeyboard.clearValue()
    }

    fun close() {
        _close.clearValue()
    }
}
