/*
 * Samples ping, bitrate and frame rate into three MetricCollector series while a stream is being
 * recorded. start launches one coroutine on a Default-dispatcher scope. On each interval that
 * coroutine takes one wall-clock timestamp, records ping from the PingDetector, and then records
 * bitrate and frame rate from a weakly held StreamerPushInfoDataStore. stop cancels the loop and
 * swaps in fresh empty collectors.
 */
package com.ixberel.media17.modules.streamlog.streamer

import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.MetricCollector
import com.ixberel.media17.modules.streamlog.common.PingDetector
import com.ixberel.media17.modules.streamlog.common.model.MetricRecord
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class StreamerMetricsRecorder(private val pingDetector: PingDetector) {
    /**
     * Non-null only while the sampling loop exists, so a second start cannot launch a second loop.
     */
    private var metricsJob: Job? = null
    /**
     * Nothing here cancels this parent job, so the scope stays usable for a later start after
     * stop.
     */
    private val supervisorJob = SupervisorJob()
    private val metricsScope = CoroutineScope(supervisorJob + Dispatchers.Default)
    /**
     * Weak so this recorder never keeps the data store alive; once it is collected, bitrate and
     * frame rate ticks record nothing.
     */
    private var dataStoreRef: WeakReference<StreamerPushInfoDataStore>? = null

    var bitrateMetrics = MetricCollector<Float>()
        private set

    var frameRateMetrics = MetricCollector<Float>()
        private set

    var pingMetrics = MetricCollector<Float>()
        private set

    fun start(config: IstLogConfigUtils) {
        val intervalMs = config.streamerIntervalMs
        // An interval of zero or less disables sampling. With 5000 ms, the first sample comes
        // after about 5 s, and the gap then grows by the time spent sampling, because the delay
        // follows the work.
        if (metricsJob == null && intervalMs > 0) {
            // Samples all metrics once per interval, starting after the first interval
            metricsJob = metricsScope.launch {
                delay(intervalMs.toLong())
                while (true) {
                    // One timestamp for all three records, so samples from the same tick line up
                    // across collectors.
                    val now = System.currentTimeMillis()
                    // Suspends on ping detection, so bitrate and frame rate are read only after it
                    // returns.
                    recordPing(now)
                    recordBitrate(now)
                    recordFrameRate(now)
                    delay(intervalMs.toLong())
                }
            }
        }
    }

    fun stop() {
        // Cancellation takes effect at a suspension point such as delay.
        metricsJob?.cancel()
        metricsJob = null
        resetMetrics()
    }

    fun setPushInfoDataStore(pushInfoDataStore: StreamerPushInfoDataStore) {
        dataStoreRef = WeakReference(pushInfoDataStore)
    }

    private suspend fun recordPing(timestamp: Long) {
        // Unlike bitrate and frame rate, a ping record is added on every tick.
        val ping = pingDetector.detectPing()
        pingMetrics.addRecord(MetricRecord(ping, timestamp))
    }

    private fun recordBitrate(timestamp: Long) {
        // No store set, or store already collected: skip this tick.
        val dataStore = dataStoreRef?.get() ?: return
        // A null bitrate skips the tick instead of recording zero.
        dataStore.getBitrate()?.let { bitrate ->
            bitrateMetrics.addRecord(MetricRecord(bitrate.toFloat(), timestamp))
        }
    }

    private fun recordFrameRate(timestamp: Long) {
        val dataStore = dataStoreRef?.get() ?: return
        dataStore.getFrameRate()?.let { frameRate ->
            frameRateMetrics.addRecord(MetricRecord(frameRate.toFloat(), timestamp))
        }
    }

    /**
     * New instances rather than clearing, so callers holding the old collectors keep their data.
     */
    private fun resetMetrics() {
        pingMetrics = MetricCollector()
        bitrateMetrics = MetricCollector()
        frameRateMetrics = MetricCollector()
    }
}
