/*
 * ViewModel that hands each call straight to a StreamerStreamLogManager, adding no state or logic
 * of its own.
 */
package com.ixberel.media17.modules.streamlog.streamer

import androidx.lifecycle.ViewModel
import com.ixberel.media17.model.StreamingLogModel

class StreamerStreamLogViewModel(
    private val logManager:StreamerStreamLogManager
): ViewModel() {
    fun startRecording() = logManager.startRecording()

    /**
     * Stops both recorders and resets the metric collectors.
     */
    fun stopRecording() = logManager.stopRecording()
    fun logStreamingEvent(streamerUserID: String, streamingLogModel: StreamingLogModel) =
        logManager.logStreamingEvent(streamerUserID, streamingLogModel)
    fun pauseLogs() = logManager.pauseLogs()

    fun resumeLogs() = logManager.resumeLogs()

    /**
     * Stops only the log recorder; metrics sampling continues until stopRecording.
     */
    fun stopLogs() = logManager.stopLogs()

    fun flushLogs() = logManager.flushLogs()

    fun logVideoSize(width: Int, height: Int) = logManager.logVideoSize(width,height)
    fun setPushInfoDataStore(pushInfoDataStore: StreamerPushInfoDataStore) =
        logManager.setPushInfoDataStore(pushInfoDataStore)
}
