/*
 * Samples a viewer's ping and bitrate on a background coroutine and stores each sample, stamped
 * with wall-clock time, in two collectors. start launches one loop on Dispatchers.IO. The loop
 * keeps a single first ping in pingValue, then samples both values on every interval until reset
 * cancels it and swaps in empty collectors.
 */
package com.ixberel.media17.modules.streamlog.viewer

import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.MetricCollector
import com.ixberel.media17.modules.streamlog.common.PingDetector
import com.ixberel.media17.modules.streamlog.common.model.MetricRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class ViewerMetricsRecorder internal constructor(private val pingDetector: PingDetector) {

    var bitrateMetrics: MetricCollector<Float> = MetricCollector()
        private set
    var pingMetrics: MetricCollector<Float> = MetricCollector()
        private set

    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.IO)
    private var pingJob: Job? = null
    private var bitrateSource: WeakReference<(() -> Float?)>? = null
    var pingValue: Int? = null
        private set

    /**
     * Skips the sample when the weakly held lambda has been collected or returns null, so the
     * caller must keep its lambda reachable for bitrate to be recorded.
     */
    private fun sampleBitrate() {
        val source = bitrateSource?.get() ?: return
        val data = source.invoke() ?: return
        bitrateMetrics.addRecord(
            MetricRecord(
                data,
                System.currentTimeMillis()
            )
        )
    }

    private suspend fun recordPing() {
        val data = pingDetector.detectPing()
        pingMetrics.addRecord(
            MetricRecord(
                data,
                System.currentTimeMillis()
            )
        )
    }

    fun start(config: IstLogConfigUtils) {
        val interval = config.viewerIntervalMs
        // A running loop, or an interval of zero or less, makes this call do nothing; pingJob is
        // the only guard against a second loop.
        if (pingJob == null && interval > 0) {
            pingJob = scope.launch {
                // Initial ping is kept as a single value; afterwards bitrate and ping are sampled each interval
                pingValue = pingDetector.detectPing().toInt()
                // With an interval of 5000 ms, the first samples come about 5 s after start. Later
                // ones come every 5 s plus the time detectPing takes, since each delay begins
                // after the ping returns.
                delay(interval.toLong())
                while (true) {
                    sampleBitrate()
                    recordPing()
                    delay(interval.toLong())
                }
            }
        }
    }

    fun reset() {
        pingJob?.cancel()
        pingJob = null
        // New collectors replace the old ones rather than clearing them, so a holder of the
        // previous instances keeps their records.
        bitrateMetrics = MetricCollector()
        pingMetrics = MetricCollector()
        pingValue = null
    }

    fun setBitrateSource(bitrateDataStore: () -> Float?) {
        this.bitrateSource = WeakReference(bitrateDataStore)
    }
}
