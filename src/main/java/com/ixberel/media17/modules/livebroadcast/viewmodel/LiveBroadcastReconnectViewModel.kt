/*
 * Drives the reconnect UI for a live push stream. On a disconnect it escalates from repeating
 * RETRYING toasts to a SERIOUS dialog and then a repeating CRITICAL dialog, with each stage timed
 * by PushStreamReconnectConfigManager, and it posts a disconnect model that says whether to switch
 * provider. onConnected waits a check interval, and if the stream was flagged disconnected it
 * resets, shows a CONNECT toast and reports how long the outage lasted. Two shared jobs hold the
 * work: retryJob runs the escalation and statusJob runs whichever repeating status emitter is
 * current.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.model.PushStreamDisconnectModel
import com.ixberel.media17.modules.livebroadcast.model.PushStreamStatusType
import com.ixberel.media17.modules.livebroadcast.model.PushStreamUIType
import com.ixberel.media17.modules.livebroadcast.utils.PushStreamReconnectConfigManager
import com.ixberel.media17.modules.livebroadcast.utils.SELLogger
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ReconnectStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastReconnectViewModel : ViewModel() {
    private val disconnectEvents = SingleEventLiveData<PushStreamDisconnectModel>()
    /**
     * A null value means no status is shown. The last value backs currentStatus, which the retry
     * click handlers check.
     */
    private val loadingStatusEvents = SingleEventLiveData<PushStreamLoadingStatus?>()
    /**
     * Counts handled disconnects toward the provider-switch threshold. It goes back to 0 when the
     * threshold is reached, after onConnected and in reset.
     */
    private var retryCount: Int = 0
    private var retryJob: Job? = null
    private var statusJob: Job? = null
    /**
     * Stays true from the first handled disconnect until reset. It keeps the status loops running
     * and lets the retry clicks act.
     */
    private var disconnected: Boolean = false
    /**
     * Latches after one onDisconnected, so repeated callbacks are ignored until
     * resetDisconnectHandled or reset runs.
     */
    private var disconnectHandled: Boolean = false
    private var released: Boolean = false
    /**
     * Start time of the current outage. It is cleared after one report, so each outage is reported
     * at most once.
     */
    private var disconnectTimeMillis: Long? = null

    /**
     * Reads the LiveData value, which can lag a status that was just sent with postValue.
     */
    val currentStatus: PushStreamStatusType?
        get() = loadingStatusEvents.value?.statusType

    val loadingStatus: LiveData<PushStreamLoadingStatus?> = loadingStatusEvents

    val disconnectEventsLive: LiveData<PushStreamDisconnectModel> = disconnectEvents

    fun onConnected() {
        statusJob?.cancel()
        // Replacing statusJob cancels any toast or dialog loop that is running.
        statusJob = viewModelScope.launch(Dispatchers.IO) {
            if (!PushStreamReconnectConfigManager.isApplyVersionSupported() || released) {
                retryCount = 0
                return@launch
            }
            val connectInterval = PushStreamReconnectConfigManager.getCheckConnectIntervalMs()
            // showLoadingToasts replaces statusJob, so a disconnect that starts its escalation
            // during this wait cancels this check.
            delay(connectInterval)
            if (disconnected) {
                reset()
                loadingStatusEvents.postValue(
                    PushStreamLoadingStatus(
                        PushStreamStatusType.CONNECT,
                        PushStreamUIType.TOAST
                    )
                )
                logStateChanged(PushStreamStatusType.CONNECT)
                reportResumeStatus(true)
            }

            // Runs even when no outage was flagged, so provider-switch counting restarts after
            // every connect.
            retryCount = 0
        }
    }

    /**
     * Serialises the check-and-set of the flags against concurrent callbacks.
     */
    @Synchronized
    fun onDisconnected(pushStreamStatus: Int) {
        if (released || disconnectHandled) return
        disconnectHandled = true
        // The escalation starts once per outage. disconnected stays true until reset, so later
        // disconnects only post models.
        if (PushStreamReconnectConfigManager.isApplyVersionSupported() && !disconnected) {
            disconnected = true
            disconnectTimeMillis = System.currentTimeMillis()
            // RETRYING toasts run for the unstable interval, then the SERIOUS dialog shows, then
            // after the check-end interval the CRITICAL loop starts.
            retryJob = viewModelScope.launch(Dispatchers.IO) {
                logStateChanged(PushStreamStatusType.RETRYING)
                showLoadingToasts(
                    PushStreamStatusType.RETRYING,
                    PushStreamReconnectConfigManager.getPushStreamUnstableIntervalMs()
                )
                logStateChanged(PushStreamStatusType.SERIOUS)
                loadingStatusEvents.postValue(
                    PushStreamLoadingStatus(
                        PushStreamStatusType.SERIOUS,
                        PushStreamUIType.DIALOG
                    )
                )
                delay(PushStreamReconnectConfigManager.getPushStreamCheckEndIntervalMs())
                logStateChanged(PushStreamStatusType.CRITICAL)
                startCriticalLoop()
            }
        }
        // With a threshold of 3, disconnects 1 and 2 give false and disconnect 3 gives true and
        // resets the count to 0. A threshold of 1 or less switches on every disconnect.
        val providerSwitchEnabled = PushStreamReconnectConfigManager.isProviderSwitchEnabled()
        val shouldSwitchProvider = if (providerSwitchEnabled) {
            retryCount++
            val threshold = PushStreamReconnectConfigManager.getProviderRetryTimes()
            (retryCount >= threshold).also { add ->
                if (add) retryCount = 0
            }
        } else false
        // Posted for every disconnect that is not ignored, even when the escalation is
        // unsupported.
        disconnectEvents.postValue(
            PushStreamDisconnectModel(
                pushStreamStatus,
                PushStreamReconnectConfigManager.getProviderRetryIntervalMs(),
                shouldSwitchProvider
            )
        )
    }

    /**
     * Reset disconnectHandled flag to allow the next disconnect event to trigger.
     */
    fun resetDisconnectHandled() {
        disconnectHandled = false
    }

    fun onSeriousRetryClick() {
        // Acts only while the dialog shown is SERIOUS. Cancelling retryJob drops the pending
        // SERIOUS to CRITICAL delay.
        if (released || !disconnected || currentStatus != PushStreamStatusType.SERIOUS) return
        retryJob?.cancel()
        retryJob = viewModelScope.launch(Dispatchers.IO) {
            showLoadingToasts(
                PushStreamStatusType.SERIOUS,
                PushStreamReconnectConfigManager.getPushStreamCheckEndIntervalMs()
            )
            logStateChanged(PushStreamStatusType.CRITICAL)
            startCriticalLoop()
        }
    }

    fun onCriticalRetryClick() {
        if (released || !disconnected || currentStatus != PushStreamStatusType.CRITICAL) return
        retryJob?.cancel()
        retryJob = viewModelScope.launch(Dispatchers.IO) {
            // Shows CRITICAL toasts for the check-end interval, then re-enters the CRITICAL dialog
            // loop without logging a new state.
            showLoadingToasts(
                PushStreamStatusType.CRITICAL,
                PushStreamReconnectConfigManager.getPushStreamCheckEndIntervalMs()
            )
            startCriticalLoop()
        }
    }

    /**
     * Starts a child loop that reposts the toast every default timeout, suspends for durationMs,
     * then cancels the loop before the caller moves on to its next stage.
     */
    private suspend fun showLoadingToasts(
        status: PushStreamStatusType,
        durationMs: Long
    ) {
        statusJob?.cancel()
        statusJob = viewModelScope.launch(Dispatchers.IO) {
            // The loop stops by itself once reset clears disconnected or release sets released.
            while (!released && disconnected) {
                loadingStatusEvents.postValue(
                    PushStreamLoadingStatus(
                        status,
                        PushStreamUIType.TOAST
                    )
                )
                delay(PushStreamReconnectConfigManager.getDefaultTimeoutMs())
            }
        }
        delay(durationMs)
        statusJob?.cancel()
        statusJob = null
    }

    /**
     * Does not suspend. The dialog repeats every check-end interval until reconnect, reset or
     * release.
     */
    private fun startCriticalLoop() {
        statusJob?.cancel()
        statusJob = viewModelScope.launch(Dispatchers.IO) {
            while (!released && disconnected) {
                loadingStatusEvents.postValue(
                    PushStreamLoadingStatus(
                        PushStreamStatusType.CRITICAL,
                        PushStreamUIType.DIALOG
                    )
                )
                delay(PushStreamReconnectConfigManager.getPushStreamCheckEndIntervalMs())
            }
        }
    }

    private fun logStateChanged(statusType: PushStreamStatusType) {
        // linkedMapOf keeps the keys in insertion order.
        val config = linkedMapOf<String, Any>("currState" to statusType.value)
        SELLogger.getInstance().logEvent("Push Stream State Changed", "Push Stream", config)
    }

    private fun reportResumeStatus(success: Boolean) {
        val startTime = disconnectTimeMillis ?: return
        // Whole seconds, truncated, so 4500 ms becomes 4.
        val duration = (System.currentTimeMillis() - startTime) / 1000
        disconnectTimeMillis = null
        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_stream.resume.status")
                .prefix("none")
                .keyword("78be0efe-b4f1-4d74-a5ae-7e3b02d36a0e")
                .component(
                    ComponentType.PUSH_STREAM_RECONNECT_STATUS.value,
                    "{Status=${if (success) ReconnectStatus.Success else ReconnectStatus.Fail},Duration=$duration}"
                )
                .build()
        )
    }

    /**
     * Posting null clears the shown status, so currentStatus turns null and both retry clicks are
     * ignored.
     */
    fun reset() {
        cancelJobs()
        disconnected = false
        retryCount = 0
        disconnectHandled = false
        loadingStatusEvents.postValue(null)
    }

    fun release() {
        // released also blocks later onConnected and onDisconnected calls. The failure report runs
        // before reset, while disconnected still shows an outage is in progress.
        released = true
        if (disconnected) reportResumeStatus(false)
        reset()
    }

    /**
     * Resets without setting released or reporting a failed resume.
     */
    override fun onCleared() {
        reset()
        super.onCleared()
    }

    private fun cancelJobs() {
        retryJob?.cancel()
        retryJob = null
        statusJob?.cancel()
        statusJob = null
    }

    data class PushStreamLoadingStatus(
        val statusType: PushStreamStatusType,
        val uiType: PushStreamUIType
    )
}
