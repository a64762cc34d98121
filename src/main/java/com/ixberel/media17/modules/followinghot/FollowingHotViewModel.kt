/*
 * Backs the following-hot screen by paging three lists: followed users, watch history and followed
 * live streams. Each list is kept in a mutable list with a cursor and republished as a copy
 * through LiveData. Each load function fetches 30 items, appends them, posts the list, marks that
 * list finished and calls changeState. changeState waits until all three lists have loaded once,
 * then posts one-shot events that choose the layout and the log events. Request failures post a
 * per-list error event and yield an empty page with a null cursor.
 */
package com.ixberel.media17.modules.followinghot
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.api.retrofit2.service.LiveSectionAPI
import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.feed.api.FeedAPI
import com.ixberel.media17.modules.followinghot.interfaces.FollowingHotContract
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class FollowingHotViewModel(
    private val feedAPI: FeedAPI,
    private val sectionAPI: LiveSectionAPI,
    private val userApiService: UserApiService,
    private val databaseLogic: DatabaseLogic = DatabaseLogic.getInstance(),
    private val appLogic: AppLogic = AppLogic.getInstance(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    // ==================== Lazy 屬性 ====================
    private val myUserId: String by lazy { Setting.getUserSetting().userId }
    /**
     * Read on every access, so the empty-text mappings and changeState use the flag's value at
     * that moment rather than at construction.
     */
    private val isMlEnabled: Boolean get() = appLogic.isFeatureEnabled(FeatureModel.FeatureType.ML_RECOMMENDATION)

    // ==================== LiveData 與狀態 ====================
    private val _isLoading = MutableLiveData<Boolean>(false)

    private val followingTypeEvent = SingleEventLiveData<FollowingHotContract.FollowingType>()
    private val logEvent = SingleEventLiveData<FollowingHotContract.FollowingHotLogEvent>()
    private val streamingLiveData = MutableLiveData<List<LiveModel>>()
    /**
     * Empty-state title: with no streams it points to the create-article text when ML is on and to
     * the no-data text otherwise; a non-empty list maps to the verifying text.
     */
    private val streamingEmptyText = getStreamingLiveData().map { list ->
        if (list.isEmpty()) {
            if (isMlEnabled) R.string.NEW_FOLLOWINGHOT_CREATE_ARTICLE1 else R.string.NEW_FOLLOWINGHOT_NO_DATA1
        } else {
            R.string.DATA_VERIFYING
        }
    }
    private val streamingSubEmptyText = getStreamingLiveData().map { list ->
        if (list.isEmpty()) {
            if (isMlEnabled) R.string.NEW_FOLLOWINGHOT_CREATE_ARTICLE1 else R.string.NEW_FOLLOWINGHOT_NO_DATA1
        } else {
            R.string.NEW_FEED_DATA_VERIFYING
        }
    }

    // ==================== 請求狀態 ====================
    private var isFollowingLoading = false
    /**
     * Each load function clears its own flag, together with isFollowingLoading above, when it
     * returns, early returns included.
     */
    private var isSuggestionLoading = false
    private var isStreamingLoading = false
    private var isWatchedLoading = false

    // ==================== Following ====================
    private val followingList: MutableList<UserModel> = mutableListOf()
    /**
     * An empty string asks for the first page; null means the server returned no usable cursor,
     * and followingEnd mirrors that.
     */
    private var followingCursor: String? = ""
    private var followingEnd = false
    private val followingLiveData = MutableLiveData<List<UserModel>>()
    private val followingErrorMsg = SingleEventLiveData<Unit>()

    // ==================== Watch/History ====================
    private val watchedUserList: MutableList<UserModel> = mutableListOf()
    private var watchedCursor: String? = ""
    private var watchedEnd = false
    private val watchedLiveData = MutableLiveData<List<UserModel>>()
    private val watchedErrorMsg = SingleEventLiveData<Unit>()

    // ==================== Streaming ====================
    private var streamingCursor: String? = ""
    private val streamingList = mutableListOf<LiveModel>()
    private val streamingErrorMsg = SingleEventLiveData<Unit>()

    // ==================== 內部訊號 ====================
    private val recommendFollowList = SingleEventLiveData<Unit>()
    private val noRecommendFollowList = SingleEventLiveData<Unit>()

    /**
     * Each flag is set once its list has loaded at least once; changeState does nothing until all
     * three are true.
     */
    private var isWatchedFinished = false
    private var isStreamingFinished = false
    private var isFollowingFinished = false

    fun getStreamingLiveData(): LiveData<List<LiveModel>> = streamingLiveData

    // ==================== 資料請求 ====================
    private suspend fun fetchFollowStreaming(cursor: String?, limit: Int): List<LiveModel> {
        val response = feedAPI.getFeedLive(limit, cursor)
        (response as? ApiResult.Failure)?.let { failure ->
            failure.error
            // A failure only posts the streaming error event; the code below still runs with null
            // data, so it returns no streams and clears the cursor.
            streamingErrorMsg.postValue(Unit)
        }
        val liveResult = (response as? ApiResult.Success)?.data
        // A blank cursor becomes null, so after a fetch streamingCursor holds either null or a
        // real value and is never empty.
        streamingCursor = liveResult?.cursor?.takeUnless { it.isBlank() }
        // 串流結果也會更新 watchedEnd
        watchedEnd = streamingCursor == null
        return liveResult?.streams ?: emptyList()
    }

    /**
     * Always asks for the first page of the Suggestion section; a failure returns an empty list
     * without posting any error event.
     */
    private suspend fun fetchMLStreaming(limit: Int): List<GridModel> {
        val response = sectionAPI.getSectionsById("Suggestion", cursor = "", count = limit, preferredLabelIDs = emptyList())
        return (response as? ApiResult.Success)?.data?.grids ?: emptyList()
    }

    private suspend fun fetchMyFollowing(cursor: String?, limit: Int): List<UserModel> {
        val response = userApiService.getFollowingByUserId(myUserId, cursor ?: "", limit)
        (response as? ApiResult.Failure)?.let { failure ->
            failure.error
            followingErrorMsg.postValue(Unit)
        }
        val followees = (response as? ApiResult.Success)?.data
        followingCursor = followees?.cursor?.takeUnless { it.isBlank() }
        followingEnd = followingCursor == null
        return followees?.getUserModelList() ?: emptyList()
    }

    private suspend fun fetchWatchHistory(cursor: String?, limit: Int): List<UserModel> {
        val response = userApiService.getWatchingHistory(myUserId, cursor ?: "", limit)
        (response as? ApiResult.Failure)?.let { failure ->
            failure.error
            watchedErrorMsg.postValue(Unit)
        }
        val history = (response as? ApiResult.Success)?.data
        watchedCursor = history?.cursor?.takeUnless { it.isBlank() }
        watchedEnd = watchedCursor == null
        return history?.getUserModelList() ?: emptyList()
    }

    /**
     * Returns without a request once followingEnd is set. Otherwise it fetches 30 more followed
     * users from followingCursor, appends them and posts a copy, so observers never hold the
     * mutable list.
     */
    suspend fun loadMoreFollowing(): Unit {
        if (followingEnd) {
            isFollowingLoading = false
            return
        }
        val listIds = fetchMyFollowing(followingCursor, 30)
        followingList.addAll(listIds)
        followingLiveData.postValue(followingList.toList())
        isFollowingFinished = true
        changeState()
        isFollowingLoading = false
    }

    /**
     * Fetches 30 history entries from watchedCursor, appends them and posts a copy of the whole
     * history list.
     */
    suspend fun loadMoreWatchedList(): Unit {
        val news = fetchWatchHistory(watchedCursor, 30)
        watchedUserList.addAll(news)
        watchedLiveData.postValue(watchedUserList.toList())
        isWatchedFinished = true
        changeState()
        isWatchedLoading = false
    }

    suspend fun loadMoreStreamingList(): Unit {
        // A null cursor means the last page has already been read, so no request is made.
        if (streamingCursor == null) {
            isStreamingLoading = false
            return
        }
        streamingList.addAll(fetchFollowStreaming(streamingCursor, 30))
        // Runs only when this fetch reached the last page, so streamingCursor is now null, and at
        // least one stream exists. Example: a last page with a blank cursor sets the cursor to
        // null, so 20 suggestions are requested and they are appended only if 5 or more come back.
        if (isMlEnabled && streamingCursor.isNullOrEmpty() && streamingList.isNotEmpty()) {
            isSuggestionLoading = true
            val gridList = fetchMLStreaming(20)
            // ML 推薦至少 5 筆才插入推薦區塊
            if (gridList.size >= 5) {
                insertSuggestionSection(streamingList, gridList)
            }
        }
        streamingLiveData.postValue(streamingList.toList())
        isStreamingFinished = true
        changeState()
        isSuggestionLoading = false
        isStreamingLoading = false
    }

    // ==================== 輔助函數 ====================
    private fun insertSuggestionSection(_list: MutableList<LiveModel>, gridList: List<GridModel>) {
        // Appends rather than inserts: the suggestion block becomes a LiveModel whose only payload
        // is the section, placed after the last stream.
        val suggestionSection = SectionModel().apply {
            id = "Suggestion"
            style = SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL
            setDefaultTitle(R.string.SUGGESTFOLLOW)
            setIsDefaultTitle(true)
            optionMore = true
            grids = gridList.toArrayList()
        }
        val suggestionLive = LiveModel().apply {
            sectionModel = suggestionSection
        }
        _list.add(suggestionLive)
    }

    /**
     * Evaluates the layout only after all three lists have loaded once. It runs again on every
     * later page load, so its events can be posted again.
     */
    private fun changeState() {
        if (isFollowingFinished && isStreamingFinished && isWatchedFinished) {
            if (streamingList.isNotEmpty()) {
                logEvent.postValue(FollowingHotContract.FollowingHotLogEvent.HASSTREAMINGDATA)
                // With streams present, HISTORY is posted only when the watch history is empty,
                // and no other layout event is sent.
                if (watchedUserList.isEmpty()) {
                    followingTypeEvent.postValue(FollowingHotContract.FollowingType.HISTORY)
                }
            } else {
                // With no streams, the ML flag chooses which recommend signal is sent. Example: no
                // streams, 0 followed users and 3 history entries posts FOLLOWALL; 2 followed and
                // 0 history posts HISTORY; 2 followed and 3 history posts the SUBRECOMMEND log
                // event.
                if (isMlEnabled) {
                    recommendFollowList.postValue(Unit)
                } else {
                    noRecommendFollowList.postValue(Unit)
                }
                if (followingList.isEmpty()) {
                    if (watchedUserList.isNotEmpty()) {
                        followingTypeEvent.postValue(FollowingHotContract.FollowingType.FOLLOWALL)
                    }
                } else {
                    if (watchedUserList.isEmpty()) {
                        followingTypeEvent.postValue(FollowingHotContract.FollowingType.HISTORY)
                    } else {
                        logEvent.postValue(FollowingHotContract.FollowingHotLogEvent.SUBRECOMMEND)
                    }
                    // Loading is cleared only in this branch, where there are no streams but the
                    // following list is not empty.
                    _isLoading.postValue(false)
                }
            }
        }
    }
}
