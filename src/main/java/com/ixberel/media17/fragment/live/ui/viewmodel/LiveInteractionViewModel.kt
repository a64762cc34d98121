/*
 * Holds the UI state of a live room. The LiveModel passed to updateLiveModel is republished, and
 * the thumbnail, achievement and super-star streams are mapped from it. User level progress is
 * loaded on request. Separately, startDashboardPolling starts a lazily built polling worker: each
 * update it reports launches a coroutine that asks the repository to observe the dashboard and
 * stores every dashboard received, and the labor reward and avatar event values are read from that
 * stored dashboard. Clearing the ViewModel destroys the worker.
 */
package com.ixberel.media17.fragment.live.ui.viewmodel

import com.ixberel.media17.model.ScoreRankModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.fragment.live.model.StreamerDashboard
import com.ixberel.media17.model.LevelProgress
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardStreamerInfo
import com.ixberel.media17.modules.leaderboard.model.NowSuperStarInfoModel
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel
import com.ixberel.media17.modules.live.repo.LiveInteractionModuleRepository
import com.ixberel.media17.modules.pk.utils.worker.FiveSecondsPollingWorker
import com.ixberel.media17.modules.setting.Setting

import kotlinx.coroutines.launch

class LiveInteractionViewModel(
    val repository: LiveInteractionModuleRepository,
) : ViewModel() {

    /**
     * Polls the streamer dashboard and publishes each update
     */
    private val dashboardWorker by lazy {
        // Each listener call launches a fresh coroutine and a fresh observeDashboard call, so
        // several observations can run at once. Each one writes every dashboard it receives into
        // mutableStreamerDashboard. Because they run in viewModelScope, they are cancelled when
        // the ViewModel is cleared.
        FiveSecondsPollingWorker().apply {
            dataUpdatedListener = {
                viewModelScope.launch {
                    repository.observeDashboard(dashboardId) {
                        mutableStreamerDashboard.value = it
                    }
                }
            }
        }
    }

    /**
     * The setting is read once, on first access, and later changes to it are not seen by this
     * instance.
     */
    val isRockAreaEnabled: Boolean by lazy {
        Setting.userSetting.isRockAreaEnableInTopContainer()
    }

    var currentUser: UserModel? = null
    var isLiveStarted: Boolean = false
    var dashboardVisible: Boolean = false
    var dashboardId: Int = 0
    var roomId: String = ""
    var hostMode: Boolean = false
    var streamUserId: String = ""
        /**
         * Outside code can change this only through setStreamUserId.
         */
        private set
    private var commentTutorialShowing = false
    private var giftTutorialShowing = false

    fun setStreamUserId(userId: String) {
        streamUserId = userId
    }

    // Guests get no streamer dashboard.
    fun updateDashboardVisible(isGuestMode: Boolean) {
        dashboardVisible = !isGuestMode
    }

    fun setCommentTutorialShowing(showing: Boolean) {
        commentTutorialShowing = showing
    }

    fun setGiftTutorialShowing(showing: Boolean) {
        giftTutorialShowing = showing
    }

    /**
     * Returns true while either tutorial flag is set, for example after
     * setGiftTutorialShowing(true) even if the comment tutorial is false.
     */
    fun isShowingTutorial(): Boolean = commentTutorialShowing || giftTutorialShowing

    private val liveModelStore = MutableLiveData<LiveModel>()
    private val liveModelView: LiveData<LiveModel> = liveModelStore
    private val mutableLiveModel = MutableLiveData<LiveModel>()
    /**
     * The thumbnail, achievement and super-star streams are mapped from this, so each
     * updateLiveModel call refreshes all three for any active observers.
     */
    val liveModelData: LiveData<LiveModel> = mutableLiveModel

    /**
     * Thumbnail of the current live model
     */
    val thumbnailData = liveModelData.map(::extractThumbnail)

    /**
     *  Achievement value of the current live model
     */
    val achievementLiveData: LiveData<Long?> =
        liveModelData.map(::extractAchievementValue)

    /**
     *  Super star info paired with the current super star info
     */
    val superStarData: LiveData<Pair<SuperStarInfoModel?, NowSuperStarInfoModel?>> =
        liveModelData.map(::pairSuperStarInfo)

    /**
     *  User level progress
     */
    private val mutableLevelProgress = MutableLiveData<LevelProgress>()
    val levelProgressData: LiveData<LevelProgress> = mutableLevelProgress

    /**
     * Latest streamer dashboard from polling
     */
    private val mutableStreamerDashboard = MutableLiveData<StreamerDashboard>()
    /**
     * Reads the current LiveData value directly, so it is null until the first polled dashboard
     * has been stored.
     */
    val streamerDashboard: StreamerDashboard?
        get() = mutableStreamerDashboard.value

    /**
     * The avatar event's streamer entry of the latest dashboard; null until a dashboard holds one.
     */
    val avatarEventInfo: ScoreRankModel?
        get() = streamerDashboard?.avatarStreamer

    /**
     * Labor reward info from the streamer dashboard
     */
    val laborRewardData = mutableStreamerDashboard.map(::extractLaborRewardInfo)

    /**
     * Current loading status
     */
    val loadingState = MutableLiveData(false)

    /**
     * A null value counts as not loading.
     */
    val isLoading: Boolean
        get() = loadingState.value == true

    fun loadUserLevel(userId: String) {
        viewModelScope.launch {
            // On failure nothing changes, and a success with null data also keeps the previously
            // published progress.
            when (val result = repository.getUserLevel(userId)) {
                is ApiResult.Success -> {
                    result.data?.let {
                        mutableLevelProgress.value = it
                    }
                }
                is ApiResult.Failure -> {
                }
            }
        }
    }

    /**
     * A mapping function for thumbnailData, applied to each new LiveModel.
     */
    private fun extractThumbnail(liveModel: LiveModel) = liveModel.thumbnail

    private fun extractAchievementValue(liveModel: LiveModel) = liveModel.achievementValue

    private fun pairSuperStarInfo(liveModel: LiveModel) =
        Pair(liveModel.superStarInfo, liveModel.nowSuperStarInfo)

    /**
     * Applied to every stored dashboard to feed laborRewardData.
     */
    private fun extractLaborRewardInfo(streamerDashboard: StreamerDashboard) =
        streamerDashboard.laborRewardInfo

    fun showLoading() {
        loadingState.value = true
    }

    fun hideLoading() {
        loadingState.value = false
    }

    fun startDashboardPolling() {
        // Accessing dashboardWorker here creates it on the first call; later calls reuse the same
        // instance.
        dashboardWorker.start()
    }

    /**
     * Stopping destroys the worker rather than pausing it, and the lazy delegate never builds a
     * new one.
     */
    fun stopDashboard() {
        destroyDashboardWorker()
    }

    fun destroyDashboardWorker() {
        dashboardWorker.destroy()
    }

    fun updateLiveModel(liveModel: LiveModel) {
        mutableLiveModel.value = liveModel
    }

    /**
     * Stops dashboard polling before the framework cancels viewModelScope as part of clearing.
     */
    override fun onCleared() {
        stopDashboard()
        super.onCleared()
    }
}
