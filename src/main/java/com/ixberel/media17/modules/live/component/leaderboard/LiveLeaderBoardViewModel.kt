/*
 * Fetches the viewer's leaderboard score (top three entries) and their level progress from the
 * API, and publishes each result through its own LiveData. startPolling starts a loop in
 * viewModelScope that calls fetchLeaderBoard right away and then every 20 seconds. The loop ends
 * when stopPolling runs or the scope is cleared. A requesting flag drops any leaderboard fetch
 * made while one is still in flight.
 */
package com.ixberel.media17.modules.live.component.leaderboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.LevelProgress
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveLeaderBoardViewModel : BaseComponentViewModel() {
    val receiveScore = MutableLiveData<LeaderBoardReceiveScore>()
    val levelProgress = MutableLiveData<LevelProgress>()
    private var requesting = false

    private var timerJob: Job? = null

    fun fetchLeaderBoard(userId: String?) {
        // If a call has not returned by the next 20-second tick, that tick is skipped, not queued.
        if (requesting) return
        requesting = true
        ApiClient.getInstance().getUserLeaderBoardScore(leaderBoardLimit, userId, object : ResponseCallback<LeaderBoardReceiveScore> {
            override fun onSuccess(result: LeaderBoardReceiveScore?) {
                // A null result posts nothing, so observers keep the last score. postValue is used
                // because it can be called from any thread.
                result?.let { receiveScore.postValue(it) }
                // Cleared on both success and failure, so one failed call does not block later
                // polls.
                requesting = false
            }

            override fun onFailure(responseError: ResponseError) {
                requesting = false
            }
        })
    }

    fun fetchLevelProgress(userId: String) {
        ApiClient.getInstance().getUserLevel(userId, object : ResponseCallback<LevelProgress> {
            override fun onSuccess(result: LevelProgress?) {
                result?.let { levelProgress.postValue(it) }
            }

            // Failures are ignored, and levelProgress keeps its previous value.
            override fun onFailure(e: ResponseError?) {
            }
        })
    }

    fun startPolling() {
        // Cancelling first means repeated startPolling calls never leave two loops running.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                // The first fetch happens at once, before any delay.
                fetchLeaderBoard(getUserInfo()?.userID)
                delay(leaderBoardFetchInterval)
            }
        }
    }

    fun stopPolling() {
        timerJob?.cancel()
        timerJob = null
    }

    companion object {
        /**
         * Sent to the API as the number of leaderboard entries to return.
         */
        private const val leaderBoardLimit = 3

        // API call interval in milliseconds
        private const val leaderBoardFetchInterval = 20L * 1000L
    }
}
