/*
 * Sends the recorder's buffering ratio to the event log on a repeating coroutine. start stores the
 * start time and config, then launches the loop only if the config's version check passes and no
 * loop exists. Each report needs both a model and a config, and it is skipped until a full time
 * period has passed since start. stop cancels the loop, sends one final report and clears the
 * start time.
 */
package com.ixberel.media17.modules.streamlog.viewer

import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.modules.live.utils.PullStreamLogConfigUtils
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BufferingRatioLogger(private val recorder: BufferingEventRecorder?) {
    private var streamingLogModel: StreamingLogModel? = null

    private var startTimeMillis: Long? = null
    private var job: Job? = null
    private var config: PullStreamLogConfigUtils? = null
    /**
     * The supervisor job is not cancelled here, so the scope still accepts the final report after
     * stop and a later start.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(supervisorJob + Dispatchers.Default)

    private fun computeRatio(startTime: Long?, duration: Long): Float? {
        startTime?.let {
            // With a 60000 ms period, a check 30000 ms after start returns null and nothing is
            // logged.
            if ((System.currentTimeMillis() - it) < duration) return null
            return recorder?.getBufferingRatio(duration)
        }
        return null
    }

    private fun reportRatio(startTime: Long?) {
        val model = streamingLogModel ?: return
        val cfg = config ?: return
        val duration = cfg.getTimePeriodMs().toLong()
        val ratio = computeRatio(startTime, duration)
        ratio?.let {
            LogEventUtil.logBufferingRatio(model, it, duration.toInt())
        }
    }

    fun setStreamingLogModel(loggingModel: StreamingLogModel?) {
        this.streamingLogModel = loggingModel
    }

    fun start(config: PullStreamLogConfigUtils) {
        // The start time is reset on every call, even while a loop runs, which restarts the
        // warm-up period. The config is stored before the version check.
        startTimeMillis = System.currentTimeMillis()
        this.config = config
        if (!config.isVersionApplied()) return
        if (job == null) {
            job = scope.launch {
                val checkFrequency = config.getCheckFrequencyMs().toLong()
                delay(checkFrequency)
                while (true) {
                    reportRatio(startTimeMillis)
                    delay(checkFrequency)
                }
            }
        }
    }

    fun stop() {
        val wasRunning = job != null
        job?.cancel()
        job = null
        if (wasRunning) {
            // The start time is captured before it is nulled below, because the launched report
            // runs later and would otherwise compute nothing.
            val stopStart = startTimeMillis
            scope.launch { reportRatio(stopStart) }
        }
        startTimeMillis = null
    }
}
