/*
 * Turns callbacks from a ViewerNetworkStatusImpl into one-shot LiveData events for the viewer's
 * network status UI, throttling indicator and alert events by intervals read from
 * NetworkStatusConfigManager. setConfigure must first run with a non-null config: it builds the
 * implementation once and hands it viewListener, and the update and reset methods only forward to
 * that implementation. Its callbacks return through viewListener, which picks the event to post.
 * The stored timestamps and playerType gate those posts, and onCleared tears the implementation
 * down.
 */
package com.ixberel.media17.modules.viewernetworkstatus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusConfigManager
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusInputType
import com.ixberel.media17.modules.viewernetworkstatus.ViewerNetworkStatusImpl
import com.ixberel.media17.modules.viewernetworkstatus.interfaces.ViewerNetworkStatusContract
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfiguration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ViewerNetworkStatusViewModel : ViewModel() {

    /**
     * Stays null until setConfigure receives a config, so every forwarding method is a no-op
     * before then.
     */
    private var listener: ViewerNetworkStatusImpl? = null

    private var lastIndicatorTime: Long? = null
    var isVisible: Boolean = false
        private set

    // --- UI Events ---
    private val _offlineEvents = SingleEventLiveData<Unit>()
    val offlineEventsFlow: LiveData<Unit> = _offlineEvents

    private val _offlineResetEvents = SingleEventLiveData<Unit>()
    val offlineResetEventsFlow: LiveData<Unit> = _offlineResetEvents

    private val _indicatorEvents = SingleEventLiveData<Boolean>()
    val indicatorEvents: LiveData<Boolean> = _indicatorEvents

    private val _alertEvents = SingleEventLiveData<Boolean>()
    val alertEventsFlow: LiveData<Boolean> = _alertEvents

    private val _systemMessageEvents = SingleEventLiveData<Long>()
    val systemMessageEventsFlow: LiveData<Long> = _systemMessageEvents

    private val _showFullScreen = SingleEventLiveData<Unit>()
    val showFullScreenFlow: LiveData<Unit> = _showFullScreen

    // State
    private var statusCode: Int? = null
    /**
     * Together with statusCode, this feeds isAlert.
     */
    private var inputType: NetworkStatusInputType? = NetworkStatusInputType.NORMAL

    var isRestartRequired: Boolean = false
        private set

    private var lastSystemMessageTime: Long? = null
    private var playerType: PlayerType = PlayerType.NORMAL

    // Timers
    private var indicatorJob: Job? = null

    /**
     * Receives the implementation's callbacks and converts them into posted events.
     */
    private val viewListener = object : ViewerNetworkStatusContract.ViewerNetworkStatusView {
        override fun setIndicatorShown(isShown: Boolean) {
            // This is set to true for either argument, which is what later allows triggerRestart
            // to set its flag.
            isVisible = true
            if (isShown) {
                val interval = indicatorIntervalMs
                val isIndicatorEligible = isIntervalElapsed(lastIndicatorTime, interval)
                if (isIndicatorEligible) {
                    showIndicator()
                }
            } else {
                // Time since last system message >= interval
                val interval = systemMessageIntervalMs
                // Alerts are throttled by their own timestamp and interval, separate from the
                // indicator's, so one does not delay the other.
                val isAlertEligible = isIntervalElapsed(lastSystemMessageTime, interval)
                if (isAlertEligible) {
                    _alertEvents.postValue(true)
                    lastSystemMessageTime = System.currentTimeMillis()
                }
            }
        }

        override fun setSystemMessageShown(isShown: Boolean) {
            if (isShown) {
                _offlineResetEvents.postValue(Unit)
            } else {
                _offlineEvents.postValue(Unit)
            }
        }

        override fun setBufferingDuration(duration: Long) {
            _systemMessageEvents.postValue(duration)
        }
    }

    /**
     * Both intervals are read once, when the view model is created; a null value here disables the
     * matching event.
     */
    private val systemMessageIntervalMs: Long? =
        NetworkStatusConfigManager.instance.getViewerSystemMessageIntervalMs()
    private val indicatorIntervalMs: Long? =
        NetworkStatusConfigManager.instance.getViewerIndicatorIntervalMs()

    fun setPlayerType(playerType: PlayerType) {
        this.playerType = playerType
    }

    private fun isIntervalElapsed(lastTime: Long?, intervalMs: Long?): Boolean {
        // In low-latency mode, neither indicators nor alerts are ever posted.
        if (playerType == PlayerType.LOW_LATENCY) return false
        if (intervalMs == null || intervalMs <= 0L) return false
        // A null lastTime counts as 0, so the first check passes. With an interval of 30000 and a
        // last post at time t, the next post is allowed once the current time is at least t +
        // 30000.
        return System.currentTimeMillis() >= (lastTime ?: 0L) + intervalMs
    }

    fun showIndicator() {
        _indicatorEvents.postValue(true)
        // Cancelling the pending hide restarts the countdown. For example, calls at 0 s and 3 s
        // hide the indicator at 8 s, not at 5 s.
        indicatorJob?.cancel()
        // Hide the indicator again after 5 seconds
        indicatorJob = viewModelScope.launch {
            delay(5000)
            _indicatorEvents.postValue(false)
        }
        lastIndicatorTime = System.currentTimeMillis()
    }

    fun setConfigure(
        networkStatusInputType: NetworkStatusInputType = NetworkStatusInputType.NORMAL,
        config: ViewerNetworkStatusConfiguration? = null,
        status: Int? = null
    ) {
        // A null config returns early, leaving all state untouched.
        if (config == null) return
        // The implementation is created only once, so a later config is ignored while the current
        // listener exists.
        if (listener == null) {
            listener = ViewerNetworkStatusImpl(config, viewListener)
        }
        this.statusCode = status
        this.inputType = networkStatusInputType
        // Clearing both timestamps makes the next indicator and the next alert eligible
        // immediately.
        this.lastIndicatorTime = null
        this.lastSystemMessageTime = null
        listener?.setInputType(networkStatusInputType)
    }

    fun isAlert(): Boolean {
        // Only status 4 alone, or status 5 together with NORMAL input, returns true; every other
        // value, including null, returns false.
        val isBufferingState = statusCode == 4
        val isPlayingNormal =
            statusCode == 5 && inputType == NetworkStatusInputType.NORMAL
        return isBufferingState || isPlayingNormal
    }

    fun onDestroy() {
        listener?.onDestroy()
        // After this, forwarding calls do nothing until setConfigure creates a new implementation.
        listener = null
    }

    fun resetState() {
        listener?.resetState()
    }

    fun updateBitrate(b: Long) {
        listener?.startBuffering(b)
    }

    fun updateLatency(l: Long) {
        listener?.finishBuffering(l)
    }

    fun updateStats(smoothness: Int, uploadSpeed: Int, downloadSpeed: Int) {
        // The arguments go on in the order smoothness, downloadSpeed, uploadSpeed, which differs
        // from this method's parameter order.
        listener?.onQualityChanged(smoothness, downloadSpeed, uploadSpeed)
    }

    fun triggerRestart() {
        // The flag is only raised after viewListener has marked the status view as visible.
        if (isVisible) {
            isRestartRequired = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Tearing down here stops the implementation once the view model's owner is finished with
        // it.
        onDestroy()
    }

    companion object
}
