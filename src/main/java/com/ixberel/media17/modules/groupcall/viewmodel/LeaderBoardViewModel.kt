/*
 * Polls the current user's leaderboard score every 20 seconds for as long as the view model lives,
 * starting from init. Each response is compared with the last published value, and it is posted
 * through a single-event LiveData only when it differs. onCleared cancels the polling job. The
 * extension property at the end exposes the same LiveData to outside callers under the private
 * member's name.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class LeaderBoardViewModel : ViewModel(), KoinComponent {
    /**
     * Seeded with 0, so a first response of 0 posts nothing and any other score is posted.
     */
    private val scoreLiveData = SingleEventLiveData<Long>().apply {
        value = 0L
    }

    /**
     * First read by the log line inside the polling coroutine.
     */
    val userID: String by lazy {
        Setting.userSetting.getUserID()
    }
    private var timerJob: Job? = null
    init {
        startLeadBoardTimer()
    }

    private fun startLeadBoardTimer() {
        // Ensures only one polling loop runs. It is called only from init here, so timerJob is
        // still null at that point.
        timerJob?.cancel()

        timerJob = viewModelScope.launch(Dispatchers.Default) {
            LogDog.instance.info("startLeadBoardTimer =  getUserlLeaderboardsPoint $userID")

            // The loop ends only when the job is cancelled, which takes effect at the delay
            // suspension.
            while (true) {
                ApiClient.getInstance().getUserLeaderBoardScore(3, userID, object : ResponseCallback<LeaderBoardReceiveScore>{
                    override fun onSuccess(data: LeaderBoardReceiveScore?) {
                        data?.let {
                            updateScore(it)
                        }
                    }

                    override fun onFailure(responseError: ResponseError) {
                    }
                })
                delay(20000)
            }
        }
    }

    private fun updateScore(score: LeaderBoardReceiveScore) {
        val currentScore = scoreLiveData.value
        // For example, if the value is 120, a response of 120 posts nothing and a response of 150
        // posts 150. Because postValue updates value later on the main thread, a second response
        // arriving first is compared with the older value.
        if (currentScore == null || currentScore != score.score) {
            scoreLiveData.postValue(score.score)
        }
    }

    fun getScoreLiveData(): SingleEventLiveData<Long> = scoreLiveData

    override fun onCleared() {
        super.onCleared()
        // Stops the polling loop, so no further requests are sent after the view model is cleared.
        timerJob?.cancel()
    }
}

// Callers read these by property name; the members above stay private.
internal val LeaderBoardViewModel.scoreLiveData: SingleEventLiveData<Long> get() = getScoreLiveData()
