/*
 * Lets the UI layer reach the stream logging manager through a view model. Each public call passes
 * its arguments unchanged to the matching manager method, with some names changed. The manager and
 * its components decide what is recorded.
 */
package com.ixberel.media17.modules.streamlog.viewer

import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.StreamingLogModel

/**
 * Forwards the logging calls to the manager; of its own it keeps only the medal referral code the
 * viewer verified.
 */
class ViewerStreamLogViewModel(
    private val manager: ViewerStreamLogManager
) : BaseViewModel() {

    /**
     * Timestamps are forwarded as given; the manager adds no clock of its own.
     */
    fun onBufferingStarted(timeStamp: Long) {
        manager.startBuffering(timeStamp)
    }

    fun onBufferingEnded(timeStamp: Long) {
        manager.endBuffering(timeStamp)
    }

    fun startLogging() {
        manager.startLogging()
    }

    fun recordDelay(timeStamp: Long) {
        manager.recordDelay(timeStamp)
    }

    fun pauseLogging() {
        manager.pauseLogging()
    }

    fun resumeLogging() {
        manager.resumeLogging()
    }

    fun recordLatency(latency: Long) {
        manager.recordLatency(latency)
    }

    /**
     * startAll also starts the log recorder, as startLogging does.
     */
    fun startAll() {
        manager.startAll()
    }

    fun stopAll() {
        manager.stopAll()
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        manager.recordResolution(width, height)
    }

    fun recordStreamingLog(streamerUserID: String, streamingLogModel: StreamingLogModel) {
        manager.recordStreamingLog(streamerUserID, streamingLogModel)
    }

    private var medalReferralCode: String? = null

    fun setMedalReferralCode(code: String?) {
        medalReferralCode = code
    }

    /**
     * The lambda is stored only weakly further down, so the caller must keep its own reference to
     * it.
     */
    fun setBitrateSource(bitrateDataStore: () -> Float) {
        manager.setBitrateSource(bitrateDataStore)
    }
}
