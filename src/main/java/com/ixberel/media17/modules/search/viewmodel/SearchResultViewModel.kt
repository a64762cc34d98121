/*
 * Connects a search store and a region-filter repository to the UI. On creation it loads the
 * filter config on the worker dispatcher, derives the default region and posts it as the selected
 * region. It also subscribes to the store's shared state and republishes each multi-content
 * result, from which the live, account, outline and empty-list streams are mapped. A region the
 * user picks is held as a pending option that reshapes regionOptions until applyResolvedRegion
 * commits it. Searches and paging requests are dispatched to the store on the worker dispatcher.
 */
package com.ixberel.media17.modules.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.Constants
import com.ixberel.media17.modules.search.inteface.SearchFilterConfigRepository
import com.ixberel.media17.modules.search.model.RegionFilter
import com.ixberel.media17.modules.search.model.SearchFilterConfig
import com.ixberel.media17.modules.search.model.SearchTerm
import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.modules.search.model.SearchedLive
import com.ixberel.media17.modules.search.model.select
import com.ixberel.media17.modules.search.store.BrowseMoreAccount
import com.ixberel.media17.modules.search.store.BrowseMoreLive
import com.ixberel.media17.modules.search.store.MultiContentTypeResult
import com.ixberel.media17.modules.search.store.SearchResultState
import com.ixberel.media17.modules.search.store.SearchResultStore
import com.ixberel.media17.modules.search.store.SubmitSearch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class SearchResultViewModel(
    private val store: SearchResultStore,
    private val filterConfigRepository: SearchFilterConfigRepository,
    private val worker: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    /**
     * Starts as the global region and is replaced once the config load in init finishes, so early
     * reads of selectedRegion fall back to global.
     */
    private var defaultSelected: RegionFilter.Selected = RegionFilter.Selected(Constants.REGION_GLOBAL)
    private val _selectedRegionLive = MutableLiveData<RegionFilter.Selected>()
    val selectedRegion: RegionFilter.Selected
        get() = _selectedRegionLive.value ?: defaultSelected
    val selectedRegionLive: LiveData<RegionFilter.Selected>
        get() = _selectedRegionLive

    /**
     * True when a pending filter's region code differs from the committed region, and cleared by a
     * reset or by applyResolvedRegion.
     */
    private val _regionChanged = MutableLiveData(false)
    val regionChanged: LiveData<Boolean>
        get() = _regionChanged

    private val results = MutableLiveData<MultiContentTypeResult>()

    /**
     * Set to true only when the load finishes without a filter list, either because the config was
     * null or because its list was null.
     */
    var isDefaultRegionApplied = false

    val searchedLives: LiveData<List<SearchedLive>> = results.map { it.lives }
    val searchedAccounts: LiveData<List<SearchedAccount>> = results.map { it.accounts }
    val mixedTypeOutline: LiveData<MixedTypeOutline> = results.map {
        MixedTypeOutline(
            lives = it.previewLives,
            accounts = it.previewAccounts
        )
    }

    val liveListEmpty: LiveData<Boolean> = searchedLives.map { it.isEmpty() }
    val accountListEmpty: LiveData<Boolean> = searchedAccounts.map { it.isEmpty() }

    private val scrollTargetEvent = SingleEventLiveData<Int>()
    val scrollTarget: LiveData<Int> = scrollTargetEvent

    /**
     * The pending option the user chose. Null means nothing has been chosen yet, so regionOptions
     * shows the config unchanged.
     */
    private val selectedOption = MutableStateFlow<RegionFilter.Option?>(null)

    private val filterConfigState: MutableStateFlow<SearchFilterConfig> =
        MutableStateFlow(SearchFilterConfig.DEFAULT)

    /**
     * Rebuilt whenever the config or the pending option changes. When an option is set,
     * config.select marks it before the list is taken. The work runs on the worker dispatcher, and
     * collection is tied to viewModelScope.
     */
    val regionOptions: LiveData<List<RegionFilter>> =
        filterConfigState.combine(selectedOption) { config, selectedOption ->
            selectedOption?.let { option -> config.select(option) } ?: config
        }.map { it.list }.flowOn(worker).asLiveData(viewModelScope.coroutineContext)

    fun resolveSelectedRegion(): RegionFilter.Selected {
        val candidate = selectedOption.value
        if (candidate != null) {
            // The pending option counts only if it equals one of the current config's options. If
            // a reloaded config no longer contains it, the default region is returned instead.
            val selected = filterConfigState.value.options.firstOrNull { it == candidate }?.let { candidate.select() }
            if (selected != null) {
                return selected
            }
        }
        return defaultSelected
    }

    /**
     * Both jobs start already completed, so the first scroll-to-bottom on each tab dispatches at
     * once.
     */
    private var liveTabScrollJob: Job = Job().apply { complete() }
    private var accountTabScrollJob: Job = Job().apply { complete() }

    init {
        // get default region filter.
        viewModelScope.launch(worker) {
            val regionFilterConfig = filterConfigRepository.getSearchFilterConfig()
            val list = regionFilterConfig?.list
            if (regionFilterConfig != null) {
                filterConfigState.emit(regionFilterConfig)
            }
            defaultSelected = regionFilterConfig?.findSelected() ?: RegionFilter.Selected(Constants.REGION_GLOBAL)
            // postValue because this runs on the worker dispatcher; the first region starts the search.
            _selectedRegionLive.postValue(defaultSelected)
            if (list == null) {
                isDefaultRegionApplied = true
            }
        }

        store.sharedStateFlow
            .map {
                it as SearchResultState
            }
            .onEach { state ->
                if (state is MultiContentTypeResult) {
                    results.postValue(state)
                }
            }
            .launchIn(viewModelScope)
    }

    fun onAccountTabScrollToBottom() {
        // While an earlier request for more accounts is still running, further bottom-reached
        // calls are dropped, so each tab has at most one paging request in flight.
        if (accountTabScrollJob.isCompleted)
            accountTabScrollJob = viewModelScope.launch(worker) {
                store.dispatch(BrowseMoreAccount)
            }
    }

    fun onLiveTabScrollToBottom() {
        if (liveTabScrollJob.isCompleted)
            liveTabScrollJob = viewModelScope.launch(worker) {
                store.dispatch(BrowseMoreLive)
            }
    }

    /**
     * Only an Option filter updates the pending selection. Any other filter kind only affects
     * regionChanged. The method returns true on every path.
     */
    fun applyRegionFilter(filter: RegionFilter, reset: Boolean = false): Boolean {
        if (filter is RegionFilter.Option) {
            selectedOption.update {
                filter
            }
        }
        if (reset) {
            _regionChanged.postValue(false)
        } else {
            // If no region has been committed yet, the right side is null, so any filter counts as
            // a change.
            _regionChanged.postValue(filter.regionCode != _selectedRegionLive.value?.regionCode)
        }
        return true
    }

    /**
     * With reset set, the pending option reverts to the default without flagging a change.
     * Otherwise the region from selectedRegion is applied again as the pending option.
     */
    fun applyRegionOption(reset: Boolean) {
        if (reset) {
            applyRegionFilter(RegionFilter.Option(defaultSelected.regionCode), true)
        } else {
            applyRegionFilter(RegionFilter.Option(selectedRegion.regionCode))
        }
    }

    /**
     * Reverts both the committed region and the pending option to the default.
     */
    fun resetSelectedRegion() {
        _selectedRegionLive.postValue(defaultSelected)
        applyRegionOption(reset = true)
    }

    fun onQueryChanged(
        query: String,
        filter: RegionFilter.Selected,
        requestWebSearch: String?
    ): Boolean {
        // When the query cannot be parsed into a term, nothing is dispatched and false is
        // returned.
        val term = SearchTerm.fromString(query) ?: return false
        viewModelScope.launch(worker) {
            store.dispatch(
                SubmitSearch(
                    query = term,
                    region = filter.regionCode,
                    typed = requestWebSearch
                )
            )
        }
        return true
    }

    fun applyResolvedRegion(): Boolean {
        // The committed region is posted asynchronously, but regionChanged is set directly with
        // value, which requires the caller to be on the main thread.
        _selectedRegionLive.postValue(resolveSelectedRegion())
        _regionChanged.value = false
        return true
    }

    /**
     * Sent as a single event, so each tab position reaches observers once rather than being
     * replayed.
     */
    fun setScrollTarget(tabPosition: Int) {
        scrollTargetEvent.postValue(tabPosition)
    }
}
