/*
 * Loads a paged gift leaderboard through the repository and exposes it as LiveData for the loading
 * flag, the leaderboard rows, the current member and a hide-points flag. loadLeaderboard fetches
 * the first page once and stores userId, dateType and limit, so that loadNextPage can request the
 * following pages with the cursor the server returned. Rows from every page build up in one shared
 * items list, and the whole list is published after each page. reset clears the started guard and
 * the list, so loadLeaderboard can fetch again.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model.GiftLeaderboardModel
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository.IOfflineLeaderboardRepository
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.adapter.OfflineItemAdapterData
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.adapter.OfflineNoDataAdapterData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OfflineLeaderboardViewModel(private val repository: IOfflineLeaderboardRepository) : BaseViewModel() {

    /**
     * Maps date ranges to the codes sent in requests; only the LIFETIME code is compared in this
     * code, as the default dateType and in the hide-points check.
     */
    private enum class DateType(val type: Int) {
        LIFETIME(1),
        MONTH(3),
        TODAY(2),
    }

    /**
     * isLoading blocks overlapping requests, and started makes loadLeaderboard run only once until
     * reset is called.
     */
    private var isLoading: Boolean = false
    private var started: Boolean = false
    private var isExhausted: Boolean = false
    /**
     * An empty cursor means there is no next page, so loadNextPage does nothing until a first page
     * supplies a cursor.
     */
    private var cursor: String = ""
    /**
     * Nullable; when it is null, each request falls back to 55.
     */
    private var limit: Int? = 55
    /**
     * Holds the rows of every page loaded so far; itemsState is given this same list instance
     * rather than a new one.
     */
    private val items = mutableListOf<AdapterData>()

    private val isLoadingState: MutableLiveData<Boolean> = MutableLiveData()
    private val hideAllPointsState: MutableLiveData<Boolean> = MutableLiveData()
    private val itemsState: MutableLiveData<List<AdapterData>> = MutableLiveData()
    private val currentMemberState : MutableLiveData<ScoreRankModel.CurrentMember> = MutableLiveData()
    private var userId: String = ""
    private var dateType: Int = DateType.LIFETIME.type

    fun loadLeaderboard(
        userId: String,
        dateType: Int,
        limit: Int? = 55
    ) {
        // A second call before reset returns without a request, even when the userId or dateType
        // differs.
        if(isLoading || started) return
        started = true
        isLoading = true

        this.userId = userId
        this.dateType = dateType
        this.limit = limit

        // The first page passes a null cursor, with 20 as the last argument on both this and the
        // next-page request.
        viewModelScope.launch(Dispatchers.IO) {
            request(
                request = {
                    isLoadingState.postValue(true)
                    repository.getOfflineLeaderboard(null, userId, dateType, limit ?: 55, 20)
                },
                onSuccess = {
                    isLoadingState.postValue(false)
                    if(it.body()?.scoreRank?.isEmpty() == true) {
                        // An empty scoreRank list adds one no-data placeholder; a null body or a
                        // null scoreRank adds nothing, so the list stays as it was.
                        items.add(OfflineNoDataAdapterData())
                    } else {
                        it.body()?.scoreRank?.map {
                            items.add(
                                OfflineItemAdapterData(
                                    GiftLeaderboardModel(
                                        userInfo = it.userInfo,
                                        point = it.score,
                                        anonymousInfo = it.anonymousInfo
                                    )
                                )
                            )
                        }
                    }

                    cursor = it.body()?.cursor ?: ""
                    itemsState.postValue(items)
                    currentMemberState.postValue(it.body()?.currentMember)
                    // Points are hidden when the flag is missing or set
                    if(dateType == DateType.LIFETIME.type)
                        hideAllPointsState.postValue(it.body()?.hideAllPointToLeaderboard == true || it.body()?.hideAllPointToLeaderboard == null)
                    isLoading = false
                },
                onError = {
                    items.add(OfflineNoDataAdapterData())
                    itemsState.postValue(items)
                    isLoadingState.postValue(false)
                    LogDog.error(it) })
        }
    }

    /**
     * Requests only the hide-points flag and uses the same rule as the lifetime first page: a
     * missing or true flag hides points. On error, it appends a no-data placeholder to the shared
     * items list.
     */
    fun fetchHideAllPointsSetting(userId: String, limit: Int = 55) {
        request(
            request = {
                isLoadingState.postValue(true)
                repository.getOfflineLeaderboardForUser(userId, limit)
            },
            onSuccess = {
                isLoadingState.postValue(false)
                hideAllPointsState.postValue(it.body()?.hideAllPointToLeaderboard == true || it.body()?.hideAllPointToLeaderboard == null)
            },
            onError = {
                items.add(OfflineNoDataAdapterData())
                itemsState.postValue(items)
                isLoadingState.postValue(false)
                LogDog.error(it) }
        )

    }

    fun loadNextPage() {
        // Nothing happens while a request is running or when the last response had no cursor,
        // which is how paging stops at the end.
        if(isLoading || cursor.isEmpty()) return
        isLoading = true

        viewModelScope.launch(Dispatchers.IO) {
            request(
                request = {
                    isLoadingState.postValue(true)
                    repository.getOfflineLeaderboard(cursor, userId, dateType, limit ?: 55, 20)
                },
                onSuccess = {
                    isLoadingState.postValue(false)
                    cursor = it.body()?.cursor ?: ""
                    val items = mutableListOf<AdapterData>()
                    it.body()?.scoreRank?.map {
                        // Rows are collected in a local list first, so an empty page leaves the
                        // published state unchanged.
                        items.add(
                            OfflineItemAdapterData(
                                GiftLeaderboardModel(
                                    userInfo = it.userInfo,
                                    point = it.score,
                                    anonymousInfo = it.anonymousInfo
                                )
                            )
                        )
                    }
                    if(items.isNotEmpty()){
                        // Appends to the shared list; for example, a first page of 20 rows
                        // followed by a second page of 20 publishes 40 rows.
                        this@OfflineLeaderboardViewModel.items.addAll(items)
                        itemsState.value = this@OfflineLeaderboardViewModel.items
                    }
                    isLoading = false
                },
                onError = {
                    isLoadingState.postValue(false)
                    isLoading = false
                    LogDog.error(it) })
        }
    }

    /**
     * These getters expose the mutable state as read-only LiveData for observers.
     */
    fun getLoadingState(): LiveData<Boolean> = isLoadingState

    fun getHideAllPointsSetting(): LiveData<Boolean> = hideAllPointsState

    fun getLeaderboardItems() : LiveData<List<AdapterData>> = itemsState

    fun getCurrentMember() : LiveData<ScoreRankModel.CurrentMember> = currentMemberState

    /**
     * Clears the guards and the rows so the next loadLeaderboard call fetches again; observers
     * receive an empty list. The cursor, userId and dateType keep their last values until
     * loadLeaderboard replaces them.
     */
    fun reset() {
        isLoading = false
        started = false
        isExhausted = false
        itemsState.value = listOf()
        items.clear()
    }

    companion object {}

}
