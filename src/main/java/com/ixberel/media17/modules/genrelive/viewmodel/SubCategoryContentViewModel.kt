/*
 * Loads a subcategory's live streams from the repository page by page and publishes each outcome
 * as a PageStatus on pageStatus. Construction starts a refresh, and later calls with isRefresh
 * false fetch the next page using the cursor returned by the previous success. The fields loading,
 * cursor and lastCursor are shared between fetchData and the coroutine it launches. loading
 * rejects overlapping requests, and lastCursor stops the same page from being requested twice.
 * Each returned stream group has its PK info refreshed and is then mapped to
 * SimpleLiveEntranceInfo.
 */
package com.ixberel.media17.modules.genrelive.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.genrelive.activity.SubcategoryContentArgs
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.repository.IGenreLiveRepository
import com.ixberel.media17.modules.genrelive.util.SimpleLiveEntranceInfoMapper
import com.ixberel.media17.modules.pk.utils.refreshStreamPkInfo

import kotlinx.coroutines.launch

internal class SubCategoryContentViewModel(
    genreLiveRepo: IGenreLiveRepository,
    private val args: SubcategoryContentArgs,
) : ViewModel() {

    private val repository: IGenreLiveRepository = genreLiveRepo

    private val mutableGoToLiveStream = MutableLiveData<GoToLiveStreamData>()
    val goToLiveStream: LiveData<GoToLiveStreamData> = mutableGoToLiveStream

    private val mutableGoToUserProfile = MutableLiveData<GoToUserProfileData?>()
    val goToUserProfile: LiveData<GoToUserProfileData?> = mutableGoToUserProfile

    private val mutableEvent = SingleEventLiveData<Unit>()
    val event: LiveData<Unit> = mutableEvent

    private val mutablePageStatus = MutableLiveData<PageStatus>()
    val pageStatus: LiveData<PageStatus> = mutablePageStatus

    /**
     * Holds the cursor sent with the last successful request. It stays null until the first
     * success.
     */
    private var lastCursor: String? = null
    /**
     * Holds the next-page cursor from the last success. An empty value means the next refresh
     * starts from the first page, and a load-more call does nothing.
     */
    private var cursor = ""
    /**
     * Set while a request is in flight, so a repeated call is ignored.
     */
    private var loading = false

    private val simpleLiveEntranceInfoMapper by lazy { SimpleLiveEntranceInfoMapper() }

    init {
        // The first page is loaded as soon as the ViewModel exists.
        fetchData(true)
    }

    /**
     * For example, a refresh sends "" and gets "abc", so lastCursor becomes "" and cursor becomes
     * "abc". A load-more call then sends "abc". If that page returns "abc" again, later load-more
     * calls stop.
     */
    fun fetchData(isRefresh: Boolean) {
        // Load on refresh, or when a not yet requested next-page cursor is available.
        if (!loading &&
            (cursor.isNotEmpty() && lastCursor != cursor && cursor.isNotEmpty() || isRefresh)
        ) {
            // This is set before launching, so a second call made before the coroutine runs is
            // rejected.
            loading = true
            val subcategoryName = args.subCategory?.subcategoryName
            if (subcategoryName.isNullOrEmpty()) {
                // No coroutine will run to clear the flag, so it is cleared here.
                loading = false
                mutablePageStatus.postValue(PageStatus.LoadFail)
                return
            }
            viewModelScope.launch {
                if (isRefresh) {
                    // A refresh restarts from the first page. Only a refresh posts Loading, so a
                    // load-more does not replace the list already shown.
                    cursor = ""
                    mutablePageStatus.postValue(PageStatus.Loading)
                }

                // If the repository returns null, no status is posted and only loading is reset.
                repository.getSubcategoriesContent(
                    cursor,
                    args.categoryId,
                    args.subCategory!!.subcategoryName
                )?.let {
                    when (it) {
                        is ApiResult.Success -> {
                            lastCursor = cursor
                            // A missing cursor becomes "", which ends paging.
                            cursor = it.data?.cursor ?: ""
                            val streamGroupList = mutableListOf<SimpleLiveEntranceInfo>()
                            it.data?.streams?.forEach { group ->
                                group.refreshStreamPkInfo()
                                // Groups with null streams are skipped.
                                group.streams?.let { stream ->
                                    streamGroupList.add(simpleLiveEntranceInfoMapper(stream))
                                }
                            }

                            if (isRefresh) {
                                // An empty refresh is reported as a failure. An empty load-more
                                // still posts an empty LoadMoreComplete.
                                if (streamGroupList.isNotEmpty()) {
                                    mutablePageStatus.postValue(
                                        PageStatus.LoadComplete(
                                            streamGroupList,
                                            it.data?.useCoverPhoto ?: false
                                        )
                                    )
                                } else {
                                    mutablePageStatus.postValue(PageStatus.LoadFail)
                                }
                            } else {
                                mutablePageStatus.postValue(PageStatus.LoadMoreComplete(streamGroupList))
                            }
                        }
                        else -> {
                            // Every non-Success result is reported as LoadFail, on both refresh
                            // and load-more.
                            mutablePageStatus.postValue(PageStatus.LoadFail)
                        }
                    }
                }
                // This flag is cleared only after the response is handled, so it stays set while
                // the request is suspended.
                loading = false
            }
        }
    }
}
