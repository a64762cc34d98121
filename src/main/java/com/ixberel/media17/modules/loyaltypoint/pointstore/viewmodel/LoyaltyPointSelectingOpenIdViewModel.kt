/*
 * Drives a receiver picker that lists the user's followees page by page and lets a text search
 * replace them for a while. Followee pages come from the repository, build up in currentList and
 * are published to receivers along with content, empty, loading and retry flags. init requests the
 * first page with an empty cursor. A search publishes its own rows without touching currentList,
 * and reset shows the built-up followee list again. isSearching decides both whether a finished
 * page is shown and which request retry repeats.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointReceiverModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointReceiverNoDataModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreSelectingOpenIdRepository

import kotlinx.coroutines.launch

class LoyaltyPointSelectingOpenIdViewModel(private val repository: ILoyaltyPointStoreSelectingOpenIdRepository) :
    BaseViewModel() {

    private val _receivers = MutableLiveData<List<AdapterData>>()
    val receivers: LiveData<List<AdapterData>> = _receivers

    private val _showContent = MutableLiveData<Boolean>()
    val showContent: LiveData<Boolean> = _showContent

    private val _showEmpty = MutableLiveData<Boolean>()
    val showEmpty: LiveData<Boolean> = _showEmpty

    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    private val _resetEvent = SingleEventLiveData<Unit>()
    val resetEvent: LiveData<Unit> = _resetEvent

    private val _showRetry: MutableLiveData<Boolean> = SingleEventLiveData<Boolean>()
    val showRetry: LiveData<Boolean> = _showRetry

    // When set, results of a running search are discarded
    private var isStopped = false

    /**
     * Followee rows from every page loaded so far. Each page replaces it with a larger copy, and a
     * search never changes it.
     */
    private var currentList: List<AdapterData> = emptyList()

    /**
     * Empty until the first page arrives and whenever the repository returns an empty cursor,
     * which loadMore treats as having no further page.
     */
    private var nextCursor = ""

    /**
     * Keeps loadMore from starting a second page request. It is set before launching and cleared
     * in finally, whatever the outcome.
     */
    private var isFetchingFollowees = false

    private var searchQuery: String = ""

    var isSearching: Boolean = false

    /**
     * The isStopped check makes repeated calls do nothing until the next searchUser. Setting
     * isStopped also makes a search that is still waiting drop its response.
     */
    fun reset() {
        if (isStopped) return

        isSearching = false
        isStopped = true

        _showLoading.value = false
        showList()

        _resetEvent.value = Unit

        searchQuery = ""
    }

    fun loadMore() {
        if (nextCursor.isEmpty() || isFetchingFollowees) return
        fetchFollowees(nextCursor)
    }


    private fun fetchFollowees(cursor: String) {
        isFetchingFollowees = true
        viewModelScope.launch {
            _showLoading.value = true
            try {
                val data = repository.fetchFollowees(cursor)
                _showLoading.value = false
                data?.apply {
                    // Example: with 20 rows loaded and a page of 10 users, currentList becomes a
                    // new 30-row list, and each added row is marked as followed.
                    currentList = currentList.toMutableList().also { noMutableList ->
                        for (userModel in this.userModelList) {
                            noMutableList.add(
                                LoyaltyPointReceiverModel(
                                    userModel = userModel,
                                    isFollowing = true
                                )
                            )
                        }
                    }
                    // While a search is showing, the page only extends currentList. It becomes
                    // visible when reset calls showList.
                    if (!isSearching) {
                        showList()
                        isSearching = false
                    }
                    nextCursor = this.cursor
                }

            } catch (error: Exception) {
                _showLoading.value = false
                showRetryView()
            } finally {
                isFetchingFollowees = false
            }
        }
    }

    fun retry() {
        _showRetry.value = false
        // Repeats whichever request was last active. Only reset clears
        // isSearching.
        if (isSearching) {
            searchUser(searchQuery)
        } else {
            // If the first page failed, nextCursor is still empty, so this asks for the first page
            // again.
            fetchFollowees(nextCursor)
        }
    }

    fun searchUser(query: String) {
        isStopped = false
        viewModelScope.launch {
            _showLoading.value = true
            _showEmpty.value = false
            isSearching = true
            try {
                searchQuery = query
                val data = repository.fetchUserList(query)
                data?.apply {
                    // Returning here still runs finally, so the spinner is hidden even when the
                    // results are dropped.
                    if (isStopped) return@launch

                    val searchList = ArrayList<AdapterData>().apply {
                        for (model in data) {
                            add(LoyaltyPointReceiverModel(model, false))
                        }
                    }
                    // An empty result becomes a single no-data row, so a search never shows an
                    // empty list.
                    _receivers.value = if (searchList.size > 0) searchList else listOf(
                        LoyaltyPointReceiverNoDataModel()
                    )

                    _showContent.value = false
                    _showRetry.value = false
                }
            } catch (error: Exception) {
                showRetryView()
            } finally {
                _showLoading.value = false
            }
        }
    }

    private fun showList() {
        _receivers.value = currentList
        _showContent.value = true
        _showRetry.value = false
        _showEmpty.value = currentList.isEmpty()
    }

    /**
     * This leaves showLoading alone, so each caller hides the spinner itself.
     */
    private fun showRetryView() {
        _showContent.value = false
        _showRetry.value = true
    }

    init {
        fetchFollowees("")
    }

    companion object
}
