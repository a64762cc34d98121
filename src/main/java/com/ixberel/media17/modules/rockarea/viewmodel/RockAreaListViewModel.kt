/*
 * Loads three lists for the rock area UI and publishes each through LiveData: rock area users,
 * group call viewers, and viewer tab types. Callers may set a user source before fetching rock
 * area users; if none is set, each fetch creates a new ViewerRockAreaUsers. A new rock area fetch
 * cancels the one still running. Successful results are cached per RockAreaType, so a failed fetch
 * shows the last list again. Tab types are loaded through the request extension, and any error
 * posts an empty tab list.
 */
package com.ixberel.media17.modules.rockarea.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaRepository
import com.ixberel.media17.modules.rockarea.ViewerRockAreaUsers
import com.ixberel.media17.modules.rockarea.interfaces.GetRockAreaUsers
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RockAreaListViewModel : ViewModel(), KoinComponent {
    /**
     * The value is passed as the start argument of loadUsers: 1 when the fetch is a pull,
     * otherwise 0.
     */
    enum class UserAction(val value: Int) {
        DEFAULT(0),
        PULL(1)
    }

    var selectedTabIndex: Int? = null
    /**
     * When this is null, fetchRockAreaList uses a new ViewerRockAreaUsers on every call.
     */
    private var userSource: GetRockAreaUsers? = null
    /**
     * Holds the latest rock area load so that the next call can cancel it before starting another.
     */
    private var fetchJob: Job? = null

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _rockAreaUsers = SingleEventLiveData<List<RockAreaUser>>(listOf())
    val rockAreaUsers: LiveData<List<RockAreaUser>> = _rockAreaUsers

    private val _groupCallViewerUsers = SingleEventLiveData<List<RockAreaUser>>(listOf())
    val groupCallViewerUsers: LiveData<List<RockAreaUser>> = _groupCallViewerUsers

    private val _rockAreaTabs = SingleEventLiveData<List<RockAreaContract.RockAreaType>>(listOf())
    val rockAreaTabs: LiveData<List<RockAreaContract.RockAreaType>> = _rockAreaTabs

    private val rockAreaRepository: LiveRockAreaRepository by inject()
    private val groupCallRepository: IGroupCallRepository by inject()

    // 做一個快取機制，當拿不到資料時讓 UI 一直呈現最後一次顯示的資料
    private val rockAreaUsersCache = hashMapOf<RockAreaContract.RockAreaType, List<RockAreaUser>>()

    fun setUserSource(getRockAreaUsers: GetRockAreaUsers) {
        userSource = getRockAreaUsers
    }

    fun fetchGroupCallViewerList(groupCallId: String?) {
        // A null id returns before the loading flag is touched, so nothing is posted.
        if (groupCallId == null) return

        viewModelScope.launch {
            _isLoading.postValue(true)
            // Only the first value of the viewer-list flow is used. If that value is null, the
            // safe calls skip both handlers.
            groupCallRepository.getViewerList(groupCallId, true)
                .first()
                ?.onSuccess { viewerList ->
                    _isLoading.postValue(false)
                    (viewerList?.viewerList ?: emptyList()).let {
                        for (viewer in it) {
                            // Every viewer is flagged before the list is posted. A null viewer
                            // list is posted as an empty list.
                            viewer.isOtherStreamerViewer = true
                        }
                        _groupCallViewerUsers.postValue(it)
                    }
                }
                ?.onFailure {
                    _isLoading.postValue(false)
                    // Unlike the rock area list, a failure here has no cache and always posts an
                    // empty list.
                    _groupCallViewerUsers.postValue(emptyList())
                }
                ?.dispatch()
        }
    }

    /**
     * Synchronizing the method makes cancelling and replacing fetchJob a single step when threads
     * call it at the same time.
     */
    @Synchronized
    fun fetchRockAreaList(
        id: Int,
        page: Int,
        rockAreaType: RockAreaContract.RockAreaType,
        isPull: Boolean,
        silentMode: Boolean = false,
    ) {
        val resolvedId = id
        // An id of 0 returns before the loading flag is set or any job is cancelled.
        if (resolvedId == 0) return
        // Silent mode leaves the loading flag alone. On failure it also posts nothing.
        if (silentMode.not()) _isLoading.postValue(true)
        val userList = userSource ?: ViewerRockAreaUsers()
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) { // API 呼叫在 IO Coroutine 執行
            // The type's index is what gets passed as pageSize.
            userList.loadUsers(
                type = resolvedId,
                flag = true,
                page = page,
                pageSize = rockAreaType.index,
                start = if (isPull) UserAction.PULL.value else UserAction.DEFAULT.value,
                responseCallback = object : ResponseCallback<List<RockAreaUser>?> {
                    override fun onSuccess(data: List<RockAreaUser>?) {
                        if (silentMode.not()) _isLoading.postValue(false)
                        data?.let {
                            // Any non-null response is cached, including an empty one. A null
                            // response posts an empty list and leaves the cache as it was.
                            rockAreaUsersCache[rockAreaType] = data
                            if (it.isEmpty()) _rockAreaUsers.postValue(emptyList())
                            else _rockAreaUsers.postValue(it)
                        } ?: _rockAreaUsers.postValue(emptyList())
                    }

                    override fun onFailure(responseError: ResponseError) {
                        if (silentMode.not()) {
                            _isLoading.postValue(false)
                            // The last cached list for this type is posted again. For example, if
                            // a success returned 5 users and a later fetch fails, the UI gets
                            // those same 5 users. A type that has never loaded gets an empty list.
                            rockAreaUsersCache[rockAreaType]?.let {
                                _rockAreaUsers.postValue(it)
                            } ?: _rockAreaUsers.postValue(emptyList())
                        }
                    }
                }
            )
        }
    }

    fun fetchRockViewerTabTypes(isGroupCall: Boolean, streamerId: Int) {
        // This uses value instead of postValue, so the method must be called on the main thread.
        _isLoading.value = true
        request(
            request = {
                if (isGroupCall) {
                    // Throwing here sends group calls down the onError path, which clears the
                    // tabs.
                    throw RuntimeException("Group call don't need get rock area viewer tab types")
                }

                when (val result = rockAreaRepository.getRockAreaViewerTabTypes(streamerId)) {
                    is ApiResult.Success -> {
                        result.data ?: throw RuntimeException("data is null")
                    }
                    is ApiResult.Failure -> {
                        // An API failure and a success with null data both reach onError in the
                        // same way.
                        throw RuntimeException("data is null")
                    }
                }
            },
            onSuccess = {
                val rockAreaTypes: List<RockAreaContract.RockAreaType> = it.rockAreaTabs.map { rockAreaType ->
                    RockAreaContract.RockAreaType.fromIndex(rockAreaType.toInt())
                }
                _isLoading.value = false
                _rockAreaTabs.value = rockAreaTypes
            },
            onError = {
                _isLoading.value = false
                _rockAreaTabs.value = emptyList()
            }
        )
    }
}
