/*
 * Gives the player one entry point that forwards each logging event to whichever of its four
 * optional components the factory created. A call whose component is null does nothing. startAll
 * and stopAll drive the whole set; the other methods feed single values into the log recorder or
 * the buffering recorder.
 */
package com.ixberel.media17.modules.streamlog.viewer

import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.modules.live.utils.PullStreamLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils

class ViewerStreamLogManager internal constructor(
    private val metricsRecorder: ViewerMetricsRecorder?,
    private val bufferingEventRecorder: BufferingEventRecorder?,
    private val logRecorder: ViewerLogRecorder?,
    private val ratioLogger: BufferingRatioLogger?
) {

    fun startBuffering(timeStamp: Long) {
        bufferingEventRecorder?.endLastRecord(timeStamp)
    }

    fun endBuffering(timeStamp: Long) {
        bufferingEventRecorder?.startRecord(timeStamp)
    }

    fun startLogging() {
        logRecorder?.start()
    }

    fun recordDelay(timeStamp: Long) {
        logRecorder?.onFirstRender(timeStamp)
    }


    fun pauseLogging() {
        logRecorder?.pause()
    }

    fun resumeLogging() {
        logRecorder?.resume()
    }

    fun recordLatency(latency: Long) {
        logRecorder?.setVideoLatency(latency)
    }

    fun recordResolution(width: Int, height: Int) {
        logRecorder?.setVideoSize(width, height)
    }

    fun recordStreamingLog(streamerUserID: String, streamingLogModel: StreamingLogModel) {
        logRecorder?.setStreamerUserID(streamerUserID)
        logRecorder?.setStreamingLogModel(streamingLogModel)
        // The same model goes to both the log recorder and the ratio logger, so each sees
        // identical stream details.
        ratioLogger?.setStreamingLogModel(streamingLogModel)
    }

    fun startAll() {
        // Both config objects are passed as the Kotlin objects themselves. Metric sampling starts
        // only if viewerIntervalMs is above zero.
        metricsRecorder?.start(IstLogConfigUtils)
        logRecorder?.start()
        ratioLogger?.start(PullStreamLogConfigUtils)
    }

    /**
     * The loggers are stopped first, then the recorders they were given are cleared, so the whole
     * set can be started again.
     */
    fun stopAll() {
        logRecorder?.stop()
        ratioLogger?.stop()
        metricsRecorder?.reset()
        bufferingEventRecorder?.reset()
    }

    /**
     * Only a weak reference is kept downstream, so the caller must hold this lambda for as long as
     * bitrate should be sampled.
     */
    fun setBitrateSource(bitrateDataStore: () -> Float) {
        this.metricsRecorder?.setBitrateSource(bitrateDataStore)
    }
}
