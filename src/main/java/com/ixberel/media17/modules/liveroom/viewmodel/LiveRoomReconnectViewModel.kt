/*
 * Reports the pull-stream state to the UI as one-shot events. If the config manager allows it and
 * no disconnect is already active, onDisconnect posts DISCONNECT. It then starts an IO coroutine
 * that asks the repository, at each configured interval, whether the streamer's stream is alive,
 * and posts ALIVE or NOT_ALIVE. Polling continues until the disconnected flag is cleared.
 * onConnected, cancelReconnect and onCleared stop the polling and reset the flag, so the next
 * disconnect starts it again.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.liveroom.model.enums.PullStreamStatusType
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomReconnectRepository
import com.ixberel.media17.modules.liveroom.utils.PullStreamReconnectConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 直播间断流重连：轮询 [ILiveRoomReconnectRepository]，向 UI 发出 [PullStreamStatusType]。
 */
class LiveRoomReconnectViewModel(
    private val reconnectRepository: ILiveRoomReconnectRepository
) : ViewModel() {

    private val statusEvent = SingleEventLiveData<PullStreamStatusType>()
    val status: LiveData<PullStreamStatusType> = statusEvent

    /**
     * Makes repeated onDisconnect calls no-ops and serves as the polling loop's condition.
     */
    private var disconnected = false
    private var reconnectJob: Job? = null

    fun onConnected() {
        cancelReconnect()
        statusEvent.postValue(PullStreamStatusType.CONNECT)
    }

    fun onDisconnect(streamerId: String) {
        if (PullStreamReconnectConfigManager.isApplyVersionSupported() && !disconnected) {
            statusEvent.postValue(PullStreamStatusType.DISCONNECT)
            disconnected = true
            reconnectJob?.cancel()
            reconnectJob = viewModelScope.launch(Dispatchers.IO) {
                // With no interval configured, the coroutine ends without polling. The flag stays
                // true, so later disconnects are ignored until the flag is reset.
                val intervalMs = PullStreamReconnectConfigManager.getCheckStreamAliveIntervalMs() ?: return@launch
                while (disconnected) {
                    // Waits one interval before the first check.
                    delay(intervalMs)
                    val isAlive = reconnectRepository.getIsStreamAlive(streamerId)
                    // A null answer counts as not alive.
                    if (isAlive == true) {
                        statusEvent.postValue(PullStreamStatusType.ALIVE)
                    } else {
                        statusEvent.postValue(PullStreamStatusType.NOT_ALIVE)
                    }
                }
            }
        }
    }

    fun cancelReconnect() {
        reconnectJob?.cancel()
        reconnectJob = null
        disconnected = false
    }

    override fun onCleared() {
        cancelReconnect()
        super.onCleared()
    }
}
