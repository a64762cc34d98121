/*
 * Turns periodic WebRTC stats reports into playback events: bitrate, buffering intervals derived
 * from video freeze totals, and a one-shot timeout when audio stops progressing. handle picks the
 * first transport entry and the first inbound-rtp video and audio entries from a report, then
 * passes each to its calculator. Each calculator compares the new sample with the previous one
 * kept in fields and reports through callback. A stored value of -1 means "no previous sample",
 * and reset puts every field back to that state.
 */
package tv.danmaku.ijk.media.player.webrtc.stats

import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport

class WebRtcStatsHandler {

    companion object {
        /**
         * Sentinel for "no previous sample"; reset writes the same literal -1.
         */
        private const val DEFAULT_LONG_VALUE = -1L
        private const val SECOND_IN_MILLIS = 1000L
        private const val THRES_NO_FRAME_RECEIVED = 5000L
        private const val BYTE_IN_BIT = 8L

        private const val KEY_TYPE_TRANSPORT = "transport"
        private const val KEY_TYPE_INBOUND_RTP = "inbound-rtp"
        private const val KEY_MEMBER_BYTE_RECEIVED = "bytesReceived"
        private const val KEY_MEMBER_KIND = "kind"
        private const val KEY_VIDEO = "video"
        private const val KEY_AUDIO = "audio"
        private const val KEY_MEMBER_FREEZE_DURATION = "totalFreezesDuration"
        private const val KEY_MEMBER_SAMPLE_RECEIVED = "totalSamplesReceived"
        private const val KEY_CONCEALED_SAMPLE = "concealedSamples"
    }

    /**
     * handle runs the calculators inside withContext(Dispatchers.Default), so onEvent is called on
     * a Default dispatcher thread.
     */
    var callback: Callback? = null

    private var lastBytesReceived = DEFAULT_LONG_VALUE
    private var lastTimestampByteReceived = DEFAULT_LONG_VALUE

    private var lastTotalFreezeDuration = DEFAULT_LONG_VALUE

    private var lastAudioSampleReceiveTimestamp = DEFAULT_LONG_VALUE
    private var lastAudioSampleReceivedCount = DEFAULT_LONG_VALUE
    private var isFreezeTimeoutEventSent = false

    interface Callback {
        fun onEvent(event: Event)
    }

    sealed class Event {

        data class BitrateUpdated(val bitrate: Long) : Event()

        data class Buffering(val startTime: Long, val endTime: Long) : Event()

        object NoFrameReceivedTimeout : Event()
    }

    /**
     * @param transportStats The RTC stat data containing [KEY_MEMBER_BYTE_RECEIVED].
     */
    internal fun calculateBitrate(transportStats: RTCStats) {
        val members = transportStats.members
        // A missing key or a non-BigInteger value returns early and leaves the stored baseline
        // untouched.
        val bytesReceived = (members?.get(KEY_MEMBER_BYTE_RECEIVED) as? BigInteger)?.toLong() ?: return

        val hasLastTimestampReceived = lastTimestampByteReceived != DEFAULT_LONG_VALUE
        val currentTimestamp = System.currentTimeMillis()

        if (hasLastTimestampReceived) {
            val timeDiffInSeconds = (currentTimestamp - lastTimestampByteReceived).toDouble() / SECOND_IN_MILLIS
            // Example: 250,000 more bytes over 2.0 s gives 250000 * 8 / 2 = 1,000,000 bits per
            // second.
            val bitrate = ((bytesReceived - lastBytesReceived) * BYTE_IN_BIT / timeDiffInSeconds).toLong()
            callback?.onEvent(Event.BitrateUpdated(bitrate))
        }

        // The first call only stores the baseline, so no BitrateUpdated is emitted until the
        // second sample.
        lastBytesReceived = bytesReceived
        lastTimestampByteReceived = currentTimestamp
    }

    /**
     * @param videoTrackStats The RTC stat data containing [KEY_MEMBER_FREEZE_DURATION]
     */
    internal fun calculateBuffering(videoTrackStats: RTCStats) {
        val members = videoTrackStats.members
        // The member is read as seconds in a Double and converted to milliseconds on the next
        // line.
        val totalFreezeDurationSeconds = members?.get(KEY_MEMBER_FREEZE_DURATION) as? Double ?: return
        val totalFreezeDurationMillis = (totalFreezeDurationSeconds * SECOND_IN_MILLIS).toLong()
        // The local copy holds the previous total; the field is overwritten through this at the
        // end.
        val lastTotalFreezeDuration = lastTotalFreezeDuration

        // Only growth of the cumulative total counts. Example: previous 1200 ms, now 1700 ms gives
        // a 500 ms freeze, reported as Buffering(now - 500, now). The interval is anchored to the
        // current time, not to when the freeze happened.
        if (lastTotalFreezeDuration != DEFAULT_LONG_VALUE && totalFreezeDurationMillis > lastTotalFreezeDuration) {
            val currentTimestamp = System.currentTimeMillis()
            val freezeDurationMillis = totalFreezeDurationMillis - lastTotalFreezeDuration
            callback?.onEvent(Event.Buffering(currentTimestamp - freezeDurationMillis, currentTimestamp))
        }

        this.lastTotalFreezeDuration = totalFreezeDurationMillis
    }

    /**
     * @param audioTrackStats The RTC stat data containing [KEY_MEMBER_SAMPLE_RECEIVED] and [KEY_CONCEALED_SAMPLE]
     */
    internal fun calculateFreezeTimeout(audioTrackStats: RTCStats) {
        val members = audioTrackStats.members
        val totalSamplesReceived = (members?.get(KEY_MEMBER_SAMPLE_RECEIVED) as? BigInteger)?.toLong() ?: return
        val concealedSamples = (audioTrackStats.members?.get(KEY_CONCEALED_SAMPLE) as? BigInteger)?.toLong() ?: return
        // Concealed samples are subtracted, so audio filled in by concealment does not count as
        // received.
        val audioSampleReceivedCount = totalSamplesReceived - concealedSamples
        // On the first call the stored count is -1, so it normally counts as changed and starts
        // the timer.
        val hasAudioSampleReceivedCountChanged = audioSampleReceivedCount != lastAudioSampleReceivedCount
        val currentTimestamp = System.currentTimeMillis()

        if (hasAudioSampleReceivedCountChanged) {
            lastAudioSampleReceiveTimestamp = currentTimestamp
            isFreezeTimeoutEventSent = false
        } else {
            val hasExceedThreshold = currentTimestamp - lastAudioSampleReceiveTimestamp > THRES_NO_FRAME_RECEIVED
            // The flag limits the event to one per stall; it clears only when the received count
            // changes again.
            if (hasExceedThreshold && !isFreezeTimeoutEventSent) {
                callback?.onEvent(Event.NoFrameReceivedTimeout)
                isFreezeTimeoutEventSent = true
            }
        }

        lastAudioSampleReceivedCount = audioSampleReceivedCount
    }

    suspend fun handle(report: RTCStatsReport) = withContext(Dispatchers.Default) {
        // Only the first matching entry of each kind is used; any other matching entries are
        // ignored.
        val transportStats = report.statsMap?.values?.firstOrNull { it.type == KEY_TYPE_TRANSPORT }
        val videoTrackStats = report.statsMap?.values?.firstOrNull {
            it.type == KEY_TYPE_INBOUND_RTP && it.members?.get(KEY_MEMBER_KIND) == KEY_VIDEO
        }
        val audioTrackStats = report.statsMap?.values?.firstOrNull {
            it.type == KEY_TYPE_INBOUND_RTP && it.members?.get(KEY_MEMBER_KIND) == KEY_AUDIO
        }

        // Each calculator is independent, and one skipped for a missing entry keeps its old
        // baseline.
        transportStats?.let { calculateBitrate(it) }
        audioTrackStats?.let { calculateFreezeTimeout(it) }
        videoTrackStats?.let { calculateBuffering(it) }
    }

    /**
     * Clears all baselines so the next samples only re-establish state instead of being compared
     * with stale values.
     */
    fun reset() {
        lastBytesReceived = -1
        lastTimestampByteReceived = -1
        lastTotalFreezeDuration = -1
        lastAudioSampleReceiveTimestamp = -1
        lastAudioSampleReceivedCount = -1
        isFreezeTimeoutEventSent = false
    }
}
