/*
 * Runs the streamer rejoin flow. Config fetches and end-stream requests go to the repository on
 * the IO dispatcher, and their results are handed straight to the caller's callback on that
 * background thread. A single countdown timer posts the remaining milliseconds once a second. When
 * it finishes, it calls triggerEndStreamEvent and drops itself. onCleared cancels any timer that
 * is still running.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.livebroadcast.rejoin.repository.RejoinRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveBroadcastRejoinViewModel(
    private val repository: RejoinRepository
) : ViewModel() {
    private val _refreshSignal = MutableLiveData<Unit>()
    val refreshSignalLive: LiveData<Unit> = _refreshSignal

    private var countDownTimer: CountDownTimer? = null

    private val _countdown = com.fenvolor.core.utils.lifecycle.SingleEventLiveData<Long>()
    val countdownLive: com.fenvolor.core.utils.lifecycle.SingleEventLiveData<Long> = _countdown

    private val _endStreamEvent = com.fenvolor.core.utils.lifecycle.SingleEventLiveData<Unit>()
    val endStreamEventLive: com.fenvolor.core.utils.lifecycle.SingleEventLiveData<Unit> = _endStreamEvent

    fun fetchStreamerConfig(callback: (ResStreamerConfigModel?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.fetchStreamerConfig()
            callback(response)
        }
    }

    /**
     * The stored stream id must be non-empty and all digits, or the callback gets false and no
     * request is sent. For example, "123" is sent as 123, while "12a" returns false at once.
     */
    fun sendEndStream(callback: (Boolean?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val streamId = Setting.userSetting.getLiveStreamId()
            val id = if (streamId.isEmpty() || TextUtils.isDigitsOnly(streamId).not()) {
                callback.invoke(false)
                return@launch
            } else {
                streamId.toInt()
            }
            val response = repository.sendEndStream(id)
            callback.invoke(response)
        }
    }

    /**
     * Only a stored rejoin status of exactly 1 counts as enabled; any other value reads as false.
     */
    val isRejoinEnabled: Boolean
        get() = Setting.userSetting.getRejoinStatus() == 1

    /**
     * True while the id of this streamer's last stream is stored; whether that stream can still
     * be resumed is then read from the streamer config's last stream state.
     */
    fun isSelfStreamerOnLive(): Boolean = Setting.userSetting.getLiveStreamId().isNotEmpty()

    fun triggerRefresh() {
        _refreshSignal.postValue(Unit)
    }

    fun triggerEndStreamEvent() {
        _endStreamEvent.clearValue()
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown runs at a time. With timeMs
     * 5000, ticks post roughly 5000, 4000 and so on through postValue, which makes the values safe
     * to send from the timer's callbacks.
     */
    fun startRejoinTimer(timeMs: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(timeMs, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                _countdown.postValue(millisUntilFinished)
            }

            // The timer is nulled after it finishes, so a later startRejoinTimer starts from a
            // clean state.
            override fun onFinish() {
                triggerEndStreamEvent()
                clearRejoinTimer()
            }
        }
        countDownTimer?.start()
    }

    private fun clearRejoinTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Cancels the timer so it cannot keep posting after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        clearRejoinTimer()
    }
}
