/*
 * Decides, once at construction, what a concert reminder dialog shows by comparing the current
 * time with the concert start and the VOD window, and exposes the result as LiveData flags and
 * events. The init block runs checkStartState, which does one of three things: it handles an
 * already-started non-live concert, sends the user to the concert room when start is within 30
 * minutes, or starts a countdown and a follow-status lookup. Each path clears loadingState when
 * its work or request ends. Public navigate and follow methods are called later by the view, and
 * onCleared stops the timer.
 */
package com.ixberel.media17.modules.concert.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.vodsocial.repository.IVodRepository
import kotlinx.coroutines.launch

class ConcertReminderDialogViewModel(
    private val concertReminderInfoModel: ConcertReminderInfoModel,
    private val vodRepository: IVodRepository
) : ViewModel(){

    private val myUserID: String by lazy {
        Setting.userSetting.getUserUUid()
    }
    /**
     * 30 minutes, which is 1,800,000 ms.
     */
    val BUFFER_MILLI_SECONDS: Long = (60 * 30) * 1000
    private var vodModel: VodModel? = null
    /**
     * The model's timestamps are in seconds, so each one is scaled to milliseconds once here.
     */
    private val start_milli_sec: Long = concertReminderInfoModel.startTimestamp.toLong() * 1000
    private val vod_start_milli_sec: Long = concertReminderInfoModel.vodStartTimestamp.toLong() * 1000
    private val vod_end_milli_sec: Long = concertReminderInfoModel.vodEndTimestamp.toLong() * 1000
    private var countDownTimer: CountDownTimer? = null

    private val _countdown: MutableLiveData<Long> = MutableLiveData(0L)
    val countdown: LiveData<Long> = _countdown

    val vodStartTimeText: String
        get() = DateUtils.formatSecondsAsDateTime(concertReminderInfoModel.vodStartTimestamp)

    private val _reminderVisible = MutableLiveData(false)
    val reminderVisible: LiveData<Boolean> = _reminderVisible

    private val _liveVisible = MutableLiveData(false)
    val liveVisible: LiveData<Boolean> = _liveVisible

    private val _vodReady = MutableLiveData(false)
    val vodReady: LiveData<Boolean> = _vodReady

    private val _countdownActive = MutableLiveData(false)
    val countdownActive: LiveData<Boolean> = _countdownActive

    private val _liveStartEvent = SingleEventLiveData(false)
    val liveStartEvent: LiveData<Boolean> = _liveStartEvent

    private val _isNonFollow = MutableLiveData(false)
    val isNonFollow: LiveData<Boolean> = _isNonFollow

    private val _followStatusEvent = SingleEventLiveData<FollowedStatus>(FollowedStatus.NonFollow)
    val followStatusEvent: LiveData<FollowedStatus> = _followStatusEvent

    private val _navigationEvent = SingleEventLiveData<NavigationStatus>()
    val navigationEvent: LiveData<NavigationStatus> = _navigationEvent

    private val _closeRequest = MutableLiveData(false)
    val closeRequest: LiveData<Boolean> = _closeRequest

    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = _loadingState

    private val _followingState = MutableLiveData<Boolean>()
    val followingState: LiveData<Boolean> = _followingState

    /**
     * Read once at construction, so a later change to the model's live flag is not seen.
     */
    private val _isNotLive = !concertReminderInfoModel.isLive

    init {
        checkStartState()
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Marks the host as non-followed only when the first returned entry is for that host and has
     * status 0. An empty list or an error leaves the flags unchanged, and loading is hidden either
     * way.
     */
    private fun fetchFollowStatus() {
        viewModelScope.launch {
            when (
                val responseResult = vodRepository.getFollowStatus(
                    myUserID,
                    concertReminderInfoModel.userID
                )
            ) {
                is RepoResult.Success -> {
                    val followedStatuses = responseResult.data
                    if (followedStatuses.isNotEmpty() &&
                        followedStatuses[0].userID == concertReminderInfoModel.userID &&
                        followedStatuses[0].status == 0
                    ) {
                        _isNonFollow.value = true
                        _followStatusEvent.postValue(FollowedStatus.NonFollow)
                    }
                }
                is RepoResult.Error -> {}
            }
            hideLoading()
        }
    }

    private fun fetchVod() {
        if (concertReminderInfoModel.vodID.isNotEmpty()) {
            viewModelScope.launch {
                // On error the dialog is asked to close and loading is still hidden below. Null
                // data hides loading and skips setting vodReady.
                when (val responseResult = vodRepository.getVod(vodId = concertReminderInfoModel.vodID)) {
                    is RepoResult.Success -> {
                        responseResult.data ?: return@launch hideLoading()
                        setVodModel(responseResult.data)
                        _vodReady.value = true
                    }
                    is RepoResult.Error -> {
                        requestClose()
                    }
                }
                hideLoading()
            }
        } else {
            hideLoading()
        }
    }

    private fun checkStartState() {
        _loadingState.value = true

        val nowMilliSecond = Singleton.getCurrentTimeSeconds().toLong() * 1000
        val timeBetweenStart = start_milli_sec - nowMilliSecond
        // Only counts as ongoing if the concert is not live, so a live concert past its start
        // falls through to the buffer branch. Its negative time difference is always at most the
        // buffer, so it navigates to the room.
        val isOnGoing = nowMilliSecond > start_milli_sec && _isNotLive
        when {
            isOnGoing -> handleOngoingConcert()
            // Example: start in 20 minutes gives 1,200,000 ≤ 1,800,000, so the room opens. Start
            // in 2 hours gives 7,200,000, which is above the buffer, so the next branch counts
            // down.
            timeBetweenStart <= BUFFER_MILLI_SECONDS -> {
                //process reminder
                hideLoading()
                navigateToConcertRoom()
            }
            nowMilliSecond < start_milli_sec -> {
                fetchFollowStatus()
                setCountDownTimer(timeBetweenStart)
            }
        }
    }

    /**
     * Only reached once the start has passed. The live window is start through vodStart and the
     * VOD window is vodStart through vodEnd, both inclusive. At exactly vodStart the live branch
     * wins because it is checked first. Past vodEnd only the reminder is shown.
     */
    private fun handleOngoingConcert() {
        _reminderVisible.value = true
        val nowMilliSecond = Singleton.getCurrentTimeSeconds().toLong() * 1000
        val isOnGoing = start_milli_sec <= nowMilliSecond
        val isTimeForLive = isOnGoing && nowMilliSecond <= vod_start_milli_sec
        val isTimeForVod = vod_start_milli_sec <= nowMilliSecond && nowMilliSecond <= vod_end_milli_sec
        when {
            isTimeForLive -> {
                hideLoading()
                _liveVisible.value = true
            }
            isTimeForVod -> {
                fetchVod()
            }
            else -> {
                hideLoading()
            }
        }
    }

    private fun hideLoading() {
        _loadingState.value = false
    }

    fun setVodModel(vodModel: VodModel?) {
        this.vodModel = vodModel
    }

    private fun requestClose() {
        _closeRequest.value = true
    }

    /**
     * A zero or negative difference starts no timer and leaves countdownActive false. Any previous
     * timer is cancelled first so two never tick together.
     */
    private fun setCountDownTimer(timeDiff: Long) {
        countDownTimer?.cancel()
        if (timeDiff > 0L) {
            _countdownActive.value = true
            countDownTimer = object : CountDownTimer(timeDiff, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Every tick at or under 30 minutes calls navigateToConcertRoom. Between 30
                    // minutes and one day the live-start event is raised instead. For example,
                    // with 2 days left nothing fires until the remainder reaches 86,400,000 ms.
                    if (millisUntilFinished <= BUFFER_MILLI_SECONDS) {
                        navigateToConcertRoom()
                    }else if (millisUntilFinished <= ONE_DAY_MILLI_SECONDS) {
                        emitLiveStart()
                    }
                    _countdown.value = millisUntilFinished
                }
                override fun onFinish() {
                    //do nothing, use tick event to do the logic
                }
            }.also { it.start() }
        }
    }

    private fun emitLiveStart(){
        // Skips posting when the event already holds true, so repeated ticks inside the one-day
        // range do not post it again.
        if(_liveStartEvent.value != true){
            _liveStartEvent.postValue(true)
        }
    }

    fun navigateToProfile() {
        // Without a room ID the dialog closes instead of emitting the profile navigation.
        if(concertReminderInfoModel.roomID.isEmpty()){
            requestClose()
        }else{
            _navigationEvent.postValue(NavigationStatus.ProfilePage)
        }
    }

    fun navigateToConcertRoom() {
        if(concertReminderInfoModel.roomID.isEmpty()){
            requestClose()
        }else{
            _navigationEvent.postValue(NavigationStatus.ConcertRoom)
        }
    }

    fun navigateToVod() {
        val currentVodModel = vodModel
        val hasVodUrl = currentVodModel?.vodURL.isNullOrEmpty().not()

        // Requires a VOD ID, a VodModel already stored by fetchVod or setVodModel, and a non-empty
        // URL. Otherwise the dialog closes.
        if(concertReminderInfoModel.vodID.isEmpty() || currentVodModel == null || hasVodUrl.not()){
            requestClose()
        }else{
            _navigationEvent.postValue(NavigationStatus.ConcertVOD(currentVodModel))
        }

    }

    fun sendFollowRequest() {
        // followingState is true while the request runs and false once it returns, whatever the
        // result.
        _followingState.value = true
        viewModelScope.launch {
            val result = vodRepository.followUserAction(
                myUID = myUserID,
                targetUserID = concertReminderInfoModel.userID
            )

            when (result) {
                true -> {
                    _followStatusEvent.postValue(FollowedStatus.Following)
                }
                false -> {
                    _followStatusEvent.postValue(FollowedStatus.FollowFailed)
                }
            }
            _followingState.value = false
        }
    }

    override fun onCleared() {
        // Stops the timer so its ticks do not keep updating LiveData after the view model is gone.
        cancelCountDown()
        super.onCleared()
    }

    companion object{
        /**
         * 86,400,000 ms.
         */
        private const val ONE_DAY_MILLI_SECONDS: Long = 24 * 60 * 60 * 1000
    }
}
