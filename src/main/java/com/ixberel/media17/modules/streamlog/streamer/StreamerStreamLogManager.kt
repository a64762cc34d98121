/*
 * Forwards recording lifecycle and log data to an optional metrics recorder and log recorder, and
 * does nothing for any recorder that is null.
 */
package com.ixberel.media17.modules.streamlog.streamer

import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils

class StreamerStreamLogManager internal constructor(
    private val metricsRecorder: StreamerMetricsRecorder?,
    private val logRecorder: StreamerLogRecorder?
) {
    /**
     * Metrics sampling starts before the log recorder that was built with the metrics recorder.
     */
    fun startRecording() {
        metricsRecorder?.start(IstLogConfigUtils)
        logRecorder?.start()
    }

    /**
     * Stops in reverse order; metrics stop last, which also discards their collected samples.
     */
    fun stopRecording() {
        logRecorder?.stop()
        metricsRecorder?.stop()
    }

    fun pauseLogs() {
        logRecorder?.pauseLogs()
    }

    fun resumeLogs() {
        logRecorder?.resumeLogs()
    }

    /**
     * Unlike stopRecording, this leaves metrics sampling running.
     */
    fun stopLogs() {
        logRecorder?.stop()
    }

    fun flushLogs() {
        logRecorder?.flushPushLogs()
    }

    fun logVideoSize(width: Int, height: Int) {
        logRecorder?.setResolution(width, height)
    }

    fun logStreamingEvent(streamerUserID: String, streamingLogModel: StreamingLogModel) {
        logRecorder?.setStreamingLogModel(streamingLogModel)
        logRecorder?.setStreamerUserId(streamerUserID)
    }

    /**
     * Only the metrics recorder reads the store, for bitrate and frame rate sampling.
     */
    fun setPushInfoDataStore(pushInfoDataStore: StreamerPushInfoDataStore) {
        metricsRecorder?.setPushInfoDataStore(pushInfoDataStore)
    }
}
