/*
 * Builds and uploads streaming logs from session details kept in a basic-info object, quality
 * snapshots held in a buffer, and one final report. start() stamps the push start time. When
 * quality monitoring is enabled, it also launches two coroutine loops on a supervisor scope using
 * the Default dispatcher: one adds a PushQuality log to the buffer every monitor interval, the
 * other uploads and empties the buffer every log interval. pauseLogs and resumeLogs cancel and
 * relaunch those loops without ending the session. stop() cancels them, and only if start ran,
 * sends the report and a final flush; it then resets the basic info except for the carried-over
 * fields.
 */
package com.ixberel.media17.modules.streamlog.streamer

import com.fenvolor.core.logs.utils.High
import com.fenvolor.core.logs.utils.Normal
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils
import com.ixberel.media17.modules.streamlog.common.MetricCollector
import com.ixberel.media17.modules.streamlog.common.model.IstLogEventName
import com.ixberel.media17.modules.streamlog.streamer.model.PushLog
import com.ixberel.media17.modules.streamlog.streamer.model.StreamerLogBasicInfo
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StreamerLogRecorder internal constructor(
    private val config: IstLogConfigUtils,
    private val metricsRecorder: StreamerMetricsRecorder?
) {
    /**
     * Set by start and cleared at the end of stop; it gates the final report and flush in stop,
     * and any restart in resumeLogs.
     */
    private var isStreaming: Boolean = false

    private var streamingLogModel: StreamingLogModel? = null

    /**
     * The record loop adds to this list while a flush swaps it out, so both run under the lock on
     * this recorder. Because the field is reassigned rather than cleared, adds made after a swap
     * land in the fresh list.
     */
    @Volatile
    private var pushLogs: MutableList<PushLog> = mutableListOf()

    private val supervisorJob: CompletableJob = SupervisorJob()
    /**
     * With a SupervisorJob, a failing loop or report coroutine does not cancel its siblings or the
     * scope.
     */
    private val scope = CoroutineScope(supervisorJob + Dispatchers.Default)

    /**
     * A null job means the loop is not running; the start functions check this so that a loop is
     * never launched twice.
     */
    private var pushQualityJob: Job? = null
    private var sendingJob: Job? = null

    private var basicInfo = StreamerLogBasicInfo()

    fun markBroadcastStart() {
        val start = System.currentTimeMillis()
        // Stored as raw milliseconds, unlike the streaming and push start times, which are
        // whole-second strings.
        basicInfo.startBroadcastTime = start
    }

    fun resetBasicInfo() {
        // Discards every field, including the ones carryOverBasicInfo keeps.
        basicInfo = StreamerLogBasicInfo()
    }

    fun incrementReconnectTimes() {
        ++basicInfo.reconnectTimes
    }

    fun markStreamingStart() {
        // For example, 12_345 ms becomes "12".
        val currentTimeSecond = toSeconds(System.currentTimeMillis()).toString()
        basicInfo.startStreamingTime = currentTimeSecond
    }

    fun setStreamingLogModel(model: StreamingLogModel?) {
        streamingLogModel = model
    }

    fun start() {
        isStreaming = true

        updateStartPushTime()

        if (config.isStreamerQualityMonitorEnabled) {
            startRecordPushQuality(config)
            startSendingPushQuality(config)
        }
    }

    fun stop() {

        stopRecordJob()
        stopSendingJob()

        // When stop runs without a prior start, or runs twice, the report and flush are skipped.
        if (isStreaming) {
            sendPushReport()
            flushPushLogs()
        }

        carryOverBasicInfo()

        isStreaming = false
    }

    /**
     * Stops the periodic record and flush jobs; the session stays open for resumeLogs.
     */
    fun pauseLogs() {
        stopRecordJob()
        stopSendingJob()
    }

    /**
     * Restarts the periodic jobs of a session that is still streaming.
     */
    fun resumeLogs() {
        if (isStreaming && config.isStreamerQualityMonitorEnabled) {
            startRecordPushQuality(config)
            startSendingPushQuality(config)
        }
    }

    private fun buildCommonInfo(): LogCommonInfo? {
        // If either the model or the metrics recorder is missing, callers silently produce no log.
        val model = streamingLogModel ?: return null
        val metrics = metricsRecorder ?: return null
        return LogCommonInfo(
            streamingLogModel = model,
            basicInfo = basicInfo,
            bitrateCollector = metrics.bitrateMetrics,
            pingCollector = metrics.pingMetrics,
            unsentCountCollector = metrics.frameRateMetrics,
        )
    }

    private fun recordPushQuality(intervalMs: Long) {
        val info = buildCommonInfo() ?: return
        // The monitor loop passes its pull interval as the statistics window; the report passes
        // null instead.
        createPushLog("PushQuality")
            .also { updateLogStatistics(it, info, intervalMs) }
            .apply { synchronized(this@StreamerLogRecorder) { pushLogs.add(this) } }
    }

    private fun sendPushReport() {
        if (!config.isStreamerPullReportEnabled) return
        val info = buildCommonInfo() ?: return

        // The info, including the current basicInfo object, is captured before launching. The
        // report therefore still describes the ending session after stop swaps in a new basicInfo,
        // even though it may run after stop returns.
        scope.launch {
            createPushLog("PushReport")
                .also { updateLogStatistics(it, info) }
                .run { LogEventUtil.logStreamLogEvent(IstLogEventName.Streamer, this, High) }
        }
    }

    fun flushPushLogs() {
        if (!config.isStreamerQualityMonitorEnabled) return
        val logsToUpload = synchronized(this) {
            // The list is taken and replaced in one locked step, so no add is lost between the
            // read and the reset.
            pushLogs.also { pushLogs = mutableListOf() }
        }
        // Uploading happens outside the lock, so the record loop is not blocked while events are
        // sent.
        logsToUpload.toList().forEach { log ->
            LogEventUtil.logStreamLogEvent(IstLogEventName.Streamer, log, Normal)
        }
    }

    private fun createPushLog(type: String): PushLog {
        return PushLog(type, 1).apply {
            ip = Setting.userSetting.getIpAddress()
        }
    }

    private fun startRecordPushQuality(utils: IstLogConfigUtils) {
        if (pushQualityJob != null) { return }
        pushQualityJob = scope.launch {
            // Both intervals are read once when recording starts
            val monitorIntervalMs = utils.viewerMonitorIntervalMs.toLong()
            val interval = utils.viewerPullIntervalMs.toLong()
            while (true) {
                // The loop delays before each record, so the first snapshot arrives one monitor
                // interval after start; it ends only when cancelled.
                delay(monitorIntervalMs)
                recordPushQuality(interval)
            }
        }
    }

    private fun startSendingPushQuality(utils: IstLogConfigUtils) {
        if (sendingJob != null) { return }
        sendingJob = scope.launch {
            // Read once when the loop launches, so a config change applies only after a pause and
            // resume.
            val logIntervalMs = utils.logIntervalMs
            while (true) {
                delay(logIntervalMs.toLong())
                flushPushLogs()
            }
        }
    }

    private fun stopRecordJob() {
        pushQualityJob?.cancel()
        // Clearing the job lets resumeLogs or start launch a new loop.
        pushQualityJob = null
    }

    private fun stopSendingJob() {
        sendingJob?.cancel()
        sendingJob = null
    }

    private fun toSeconds(milliseconds: Long): Long {
        // Integer division truncates, so 1_999 ms becomes 1 second.
        return milliseconds.div(1000)
    }

    private fun updateStartPushTime() {
        val startPushTimeInSecond = toSeconds(System.currentTimeMillis()).toString()
        basicInfo.startPushTime = startPushTimeInSecond
    }

    // Keeps the streamer id, broadcast start time and reconnect count for the next push
    private fun carryOverBasicInfo() {
        // Every other field, such as the resolution and the streaming and push start times, takes
        // the constructor defaults of StreamerLogBasicInfo.
        basicInfo = StreamerLogBasicInfo(
            streamerUserID = basicInfo.streamerUserID,
            startBroadcastTime = basicInfo.startBroadcastTime,
            reconnectTimes = basicInfo.reconnectTimes
        )
    }

    fun setResolution(width: Int, height: Int) {
        basicInfo.width = width
        basicInfo.height = height
    }
    fun setStreamerUserId(streamerUserID: String) {
        basicInfo.streamerUserID = streamerUserID
    }

    private fun updateLogStatistics(
        log: PushLog,
        info: LogCommonInfo,
        intervalMs: Long? = null
    ) {
        // Model fields are applied first, then basic info; a metric section is filled only when
        // its collector returns non-null statistics.
        log.update(info.streamingLogModel)
        log.update(info.basicInfo)

        info.bitrateCollector.getStatistics(intervalMs)?.let { log.updateBitrateMetrics(it) }
        info.pingCollector.getStatistics(intervalMs)?.let { log.updatePingMetrics(it) }
        info.unsentCountCollector.getStatistics(intervalMs)?.let { log.updateUnsentCountMetrics(it) }
    }

    /**
     * Groups the inputs one log needs, so that a log is built only when all of them are present.
     */
    private data class LogCommonInfo(
        val streamingLogModel: StreamingLogModel,
        val basicInfo: StreamerLogBasicInfo,
        val bitrateCollector: MetricCollector<Float>,
        val pingCollector: MetricCollector<Float>,
        val unsentCountCollector: MetricCollector<Float>,
    )

    companion object
}
