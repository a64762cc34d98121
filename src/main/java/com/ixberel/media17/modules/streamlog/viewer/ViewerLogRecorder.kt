/*
 * Gathers playback metrics for a viewer's live stream session and sends them as viewer stream log
 * events. Setter methods fill a shared ViewerLogBasicInfo. When quality monitoring is enabled,
 * start launches two loops on a supervisor scope: one samples the buffering ratio and appends
 * PullQuality logs to a locked list, and the other periodically drains that list at Normal
 * priority. stop cancels both loops and, if a session was recording, sends a High priority
 * PullReport and the remaining logs before resetting per-session state. pause and resume only
 * cancel and relaunch the loops.
 */
package com.ixberel.media17.modules.streamlog.viewer

import com.fenvolor.core.logs.utils.High
import com.fenvolor.core.logs.utils.Normal
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.MetricCollector
import com.ixberel.media17.modules.streamlog.common.model.IstLogEventName
import com.ixberel.media17.modules.streamlog.common.model.MetricRecord
import com.ixberel.media17.modules.streamlog.viewer.model.PullLog
import com.ixberel.media17.modules.streamlog.viewer.model.ViewerLogBasicInfo
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Without metricsRecorder no log is ever built; without bufferingRecorder logs are still built but
 * carry no buffering ratio.
 */
class ViewerLogRecorder(
    private val config: IstLogConfigUtils,
    private val metricsRecorder: ViewerMetricsRecorder?,
    private val bufferingRecorder: BufferingEventRecorder?
) {

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the scope and its other
     * loops.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(supervisorJob + Dispatchers.Default)

    private var streamingLogModel: StreamingLogModel? = null
    private var basicInfo = ViewerLogBasicInfo()
    private var recording = false

    private var bufferingCollector = MetricCollector<Float>()

    @Volatile
    private var pullLogs = mutableListOf<PullLog>()

    private var recordJob: Job? = null
    private var sendJob: Job? = null

    fun setStreamerUserID(streamerUserID: String) {
        basicInfo.streamerUserID = streamerUserID
    }

    fun markStartViewTime() {
        basicInfo.startViewTime = System.currentTimeMillis()
    }

    fun onFirstRender(takeMillis: Long) {
        // toInt keeps only the low 32 bits, so values beyond the Int range wrap.
        basicInfo.firstRender = takeMillis.toInt()
        // Stored as whole epoch seconds in text, e.g. 12345678 ms becomes "12345".
        basicInfo.startStreamingTime = toSeconds(System.currentTimeMillis()).toString()
    }

    fun resetBasicInfo() {
        basicInfo = ViewerLogBasicInfo()
    }

    fun incrementRetryTimes() {
        basicInfo.retryTimes += 1
    }

    fun setVideoLatency(videoLatency: Long) {
        basicInfo.videoLatency = videoLatency.toInt()
    }

    fun setVideoSize(width: Int, height: Int) {
        basicInfo.width = width
        basicInfo.height = height
    }

    fun setStreamingLogModel(model: StreamingLogModel?) {
        streamingLogModel = model
    }

    fun start() {
        // This is set even when monitoring is disabled, so stop can still send the PullReport.
        recording = true

        recordStartPlayerTime()

        if (config.isViewerQualityMonitorEnabled) {
            startRecordPullQuality(config)
            startSendingPullQuality(config)
        }
    }

    fun stop() {
        stopRecordPullQuality()
        stopSendingPullQuality()

        // This guard keeps a stop without a prior start from sending a report or logs.
        if (recording) {
            sendPullReport()
            flushPullLogs()
        }

        // The report is built before this reset, and sendPullReport has already captured the old
        // info and collector references.
        resetBasicInfoPartially()
        resetBufferingCollector()

        recording = false
    }

    /**
     * Stops the periodic record and flush jobs; the session stays open for resume.
     */
    fun pause() {
        stopRecordPullQuality()
        stopSendingPullQuality()
    }

    /**
     * Restarts the periodic jobs of a session that is still recording.
     */
    fun resume() {
        if (recording && config.isViewerQualityMonitorEnabled) {
            startRecordPullQuality(config)
            startSendingPullQuality(config)
        }
    }

    private fun startRecordPullQuality(config: IstLogConfigUtils) {
        // This guard stops a second start or a resume from launching a duplicate loop.
        if (recordJob != null) return

        recordJob = scope.launch {
            // Intervals are read once per launch, so config changes apply only after pause and
            // resume, or stop and start.
            val monitorIntervalMs = config.viewerMonitorIntervalMs.toLong()
            val bufferingQueryIntervalMillis = config.viewerPullIntervalMs.toLong()

            //Read periodically
            while (true) {
                // The delay comes first, so the first sample arrives one monitor interval after
                // start.
                delay(monitorIntervalMs)

                // The ratio is queried over the pull interval, not the monitor interval.
                val bufferingRatio = bufferingRecorder?.getBufferingRatio(
                    duration = bufferingQueryIntervalMillis
                )

                bufferingRatio?.let {
                    bufferingCollector.addRecord(MetricRecord(it, System.currentTimeMillis()))
                }

                // A PullQuality log is recorded even when the ratio is null.
                recordPullQuality(
                    bufferingRatio = bufferingRatio,
                    intervalMs = bufferingQueryIntervalMillis
                )
            }
        }
    }

    private fun startSendingPullQuality(config: IstLogConfigUtils) {
        if (sendJob != null) return

        sendJob = scope.launch {
            val sendIntervalMs = config.logIntervalMs

            //flush logs periodically
            while (true) {
                // Logs are flushed every logIntervalMs, and any left over are sent by stop.
                delay(sendIntervalMs.toLong())
                flushPullLogs()
            }
        }
    }

    private fun stopRecordPullQuality() {
        recordJob?.cancel()
        recordJob = null
    }

    private fun stopSendingPullQuality() {
        sendJob?.cancel()
        sendJob = null
    }

    private fun recordStartPlayerTime() {
        basicInfo.startPlayerTime = toSeconds(System.currentTimeMillis()).toString()
    }

    private fun recordPullQuality(
        bufferingRatio: Float?,
        intervalMs: Long
    ) {
        // When the model or the metrics recorder is missing, the sample is silently dropped.
        val common = buildCommonInfo() ?: run {
            return
        }

        val log = createPullLog(state = "PullQuality").apply {
            applyCommonInfo(common, intervalMs)

            bufferingRatio?.let {
                this.bufferingRatio = it
            }
        }

        // The lock is on this recorder, the same monitor flushPullLogs uses for the swap.
        synchronized(this) {
            pullLogs.add(log)
        }
    }

    private fun sendPullReport() {
        if (!config.isViewerPullReportEnabled) {
            return
        }

        val common = buildCommonInfo() ?: run {
            return
        }

        // This keeps the current collector, because stop replaces bufferingCollector right after
        // this call returns.
        val bufferingCollectorSnapshot = bufferingCollector

        // The log is built asynchronously, but common holds the old basicInfo object, so the reset
        // in stop does not alter it.
        scope.launch {
            val log = createPullLog(state = "PullReport").apply {
                applyCommonInfo(common)

                // null is passed as the window here, while PullQuality logs pass the pull
                // interval.
                bufferingCollectorSnapshot.getStatistics(null)?.let {
                    updateBufferingMetrics(it)
                }
            }

            LogEventUtil.logStreamLogEvent(
                IstLogEventName.Viewer,
                log,
                High,
            )
        }
    }

    private fun flushPullLogs() {
        if (!config.isViewerQualityMonitorEnabled) {
            return
        }

        // The old list is detached under the lock, so recording keeps appending to a fresh list
        // while sending runs unlocked.
        val logsToSend = synchronized(this) {
            pullLogs.also { pullLogs = mutableListOf() }
        }

        logsToSend.toList().forEach { log ->
            LogEventUtil.logStreamLogEvent(
                IstLogEventName.Viewer,
                log,
                Normal,
            )
        }
    }

    private fun resetBasicInfoPartially() {
        basicInfo = ViewerLogBasicInfo(
            streamerUserID = basicInfo.streamerUserID,
            retryTimes = basicInfo.retryTimes,
            startViewTime = basicInfo.startViewTime
        )
    }

    private fun resetBufferingCollector() {
        bufferingCollector = MetricCollector()
    }

    private fun createPullLog(state: String): PullLog {
        return PullLog(state, 2).apply {
            ip = Setting.getUserSetting().getIpAddress()
        }
    }

    private fun buildCommonInfo(): LogCommonInfo? {
        val model = streamingLogModel ?: return null
        val metricsRecorder = metricsRecorder ?: return null

        // As a side effect, this writes the latest ping into the shared basicInfo.
        basicInfo.ping = metricsRecorder.pingValue

        return LogCommonInfo(
            streamingLogModel = model,
            basicInfo = basicInfo,
            bitrateCollector = metricsRecorder.bitrateMetrics,
            pingCollector = metricsRecorder.pingMetrics
        )
    }

    private fun PullLog.applyCommonInfo(
        info: LogCommonInfo,
        bitrateIntervalMs: Long? = null
    ) {
        this.update(info.streamingLogModel)
        this.update(info.basicInfo)

        info.bitrateCollector.getStatistics(bitrateIntervalMs)?.let {
            this.updateBitrateMetrics(it)
        }

        // The ping statistics use the same window as bitrate, which is null for reports and the
        // pull interval for quality samples.
        info.pingCollector.getStatistics(bitrateIntervalMs)?.let {
            this.updatePingMetrics(it)
        }
    }

    private data class LogCommonInfo(
        val streamingLogModel: StreamingLogModel,
        val basicInfo: ViewerLogBasicInfo,
        val bitrateCollector: MetricCollector<Float>,
        val pingCollector: MetricCollector<Float>
    )

    companion object {
        /**
         * Integer division truncates, e.g. 1999 ms becomes 1.
         */
        private fun toSeconds(timeMillis: Long): Long = timeMillis / 1000
    }
}
