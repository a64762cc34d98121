/*
 * Builds a ViewerStreamLogManager whose four components are each created or left null according to
 * two configuration objects. The buffering recorder is built before the ratio logger and log
 * recorder because both receive it. The metrics recorder and log recorder exist only when the
 * viewer log is enabled. Buffering is recorded when either the pull-stream version or the viewer
 * quality monitor is on.
 */
package com.ixberel.media17.modules.streamlog.viewer

import com.ixberel.media17.modules.live.utils.PullStreamLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.PingDetector
import kotlin.jvm.JvmStatic

object ViewerStreamLogFactory {
    @JvmStatic
    fun createManager(
        pullLogConfig: PullStreamLogConfigUtils,
        istLogConfig: IstLogConfigUtils
    ): ViewerStreamLogManager {
        val metricsRecorder = createMetricsRecorder(istLogConfig)
        val bufferingEventRecorder = createBufferingEventRecorder(pullLogConfig, istLogConfig)
        val ratioLogger = createBufferingRatioLogger(bufferingEventRecorder, pullLogConfig)
        val logRecorder = createLogRecorder(istLogConfig, metricsRecorder, bufferingEventRecorder)
        return ViewerStreamLogManager(
            metricsRecorder,
            bufferingEventRecorder,
            logRecorder,
            ratioLogger
        )
    }

    /**
     * Each call creates its own PingDetector, so managers built here share no ping state.
     */
    private fun createMetricsRecorder(istLogConfig: IstLogConfigUtils): ViewerMetricsRecorder? {
        return if (istLogConfig.isViewerEnabled) {
            val pingDetector = PingDetector()
            return ViewerMetricsRecorder(pingDetector)
        } else {
            null
        }
    }

    private fun createBufferingEventRecorder(
        pullLogConfig: PullStreamLogConfigUtils,
        istLogConfig: IstLogConfigUtils
    ): BufferingEventRecorder? {
        // Because isVersionApplied() is part of this condition, a ratio logger built below also
        // gets a non-null buffering recorder, provided the call answers the same both times.
        return if (pullLogConfig.isVersionApplied() || istLogConfig.isViewerQualityMonitorEnabled) {
            BufferingEventRecorder()
        } else {
            null
        }
    }

    private fun createLogRecorder(
        istLogConfig: IstLogConfigUtils,
        metricsRecorder: ViewerMetricsRecorder?,
        bufferingEventRecorder: BufferingEventRecorder?
    ): ViewerLogRecorder? {
        return if (istLogConfig.isViewerEnabled) {
            // metricsRecorder is non-null here, since it is created under the same isViewerEnabled
            // check.
            ViewerLogRecorder(istLogConfig, metricsRecorder, bufferingEventRecorder)
        } else {
            null
        }
    }

    private fun createBufferingRatioLogger(
        bufferingEventRecorder: BufferingEventRecorder?,
        pullLogConfig: PullStreamLogConfigUtils
    ): BufferingRatioLogger? {
        return if (pullLogConfig.isVersionApplied()) {
            BufferingRatioLogger(bufferingEventRecorder)
        } else {
            null
        }
    }
}
