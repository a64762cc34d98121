/*
 * Builds a StreamerStreamLogManager whose metrics and log recorders exist only when the config
 * reports the streamer version as supported. Otherwise both are null, and every manager method
 * becomes a no-op.
 */
package com.ixberel.media17.modules.streamlog.streamer

import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.PingDetector

object StreamerStreamLogFactory {
    @JvmStatic
    fun createStreamLogManager(istLogConfig: IstLogConfigUtils): StreamerStreamLogManager {
        // Both recorders are built from the shared IstLogConfigUtils instance
        val metricsRecorder = createMetricsRecorder(IstLogConfigUtils)
        val logRecorder = createLogRecorder(IstLogConfigUtils, metricsRecorder)
        return StreamerStreamLogManager(
            metricsRecorder,
            logRecorder
        )
    }

    /**
     * Null for unsupported versions, making the manager skip start, stop and data-store calls for
     * metrics.
     */
    private fun createMetricsRecorder(config: IstLogConfigUtils): StreamerMetricsRecorder? {
        return if (config.isStreamerVersionSupported) {
            StreamerMetricsRecorder(
                pingDetector = PingDetector()
            )
        } else {
            null
        }
    }

    /**
     * Receives the metrics recorder, possibly null. Because it uses the same support check, both
     * recorders are built or neither is.
     */
    private fun createLogRecorder(
        config: IstLogConfigUtils,
        metricsRecorder: StreamerMetricsRecorder?
    ): StreamerLogRecorder? {
        return if (config.isStreamerVersionSupported) {
            StreamerLogRecorder(
                config = config,
                metricsRecorder = metricsRecorder
            )
        } else {
            null
        }
    }
}
