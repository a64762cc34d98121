/*
 * Tracks a viewer's playback buffering and connection quality, and drives the view's indicator and
 * system message from them. Callers feed buffering start and finish times into a locked list of
 * (start, end) pairs, where equal values mark a stall still in progress. Agora quality reports go
 * into a separate quality history. A check timer either averages that history or pings a host and
 * grades the buffered time in the recent window, while a log timer reports the buffered time to
 * the view. setInputType chooses between the two check paths and clears all state, and onDestroy
 * stops both timers.
 */
package com.ixberel.media17.modules.viewernetworkstatus

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusConfigManager
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.AgoraNetworkQualityType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusInputType
import com.ixberel.media17.modules.viewernetworkstatus.interfaces.ViewerNetworkStatusContract
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfiguration
import com.ixberel.media17.utils.NetworkUtils
import com.qiniu.android.netdiag.Ping
import java.util.Timer
import java.util.TimerTask

/**
 * ## 觀眾端網絡狀態管理實作
 *
 * 初始化
 * 1. 將輸入類型設為 Normal
 * 2. 根據提供的參數設定多個屬性
 * 3. 如果 [ViewerNetworkStatusConfiguration.checkFrequencySeconds] 大於 0，則使用 [Timer.scheduleAtFixedRate] 重覆地在指定時間執行 Task，前 5 次以 checkCount 略過，之後如果 inputType 是 AGORA 則呼叫 evaluateQuality()，否則執行 Ping 功能
 * 4. 如果 [ViewerNetworkStatusConfiguration.logBufferingFrequencySeconds] 大於 0，則使用 [Timer.scheduleAtFixedRate] 重覆地在指定時間執行 Task，回報 bufferingCheckPeriodSeconds 内總共的緩衝時間
 *
 * 開始緩衝
 * 1. 將 isBuffering 設為 true
 * 2. 同步處理緩衝紀錄，如果最後一個紀錄的開始時間與結束時間相等則執行完成緩衝
 * 3. 在 bufferingRecords 裡加入記錄結果(開始時間, 開始時間)
 * 4. 如果清單超過上限則將最舊的一個項目刪除
 *
 * 完成緩衝
 * 1. 將 isBuffering 設為 false
 * 2. 同步處理緩衝紀錄，將清單中最後一個紀錄的結束時間設為傳入的時間
 *
 * QualityChanged:
 * 1. 如果 downLink 與 upLink 不同時等於 [AgoraNetworkQualityType.QUALITY_UNKNOWN]，也不同時等於 [AgoraNetworkQualityType.QUALITY_DETECTING]，則如果 newQuality 為 0 的話清除 qualityHistory，將 latestQuality 設為依據 upLink 取得的 type 的值，否則在 qualityHistory 加入依據 downLink 取得的 type 的值
 */
class ViewerNetworkStatusImpl(private val config: ViewerNetworkStatusConfiguration, private val viewerNetworkStatusView: ViewerNetworkStatusContract.ViewerNetworkStatusView) :
    ViewerNetworkStatusContract.ViewerNetworkStatusPresenter {
    /**
     * Values for bufferingLevel: updateBufferingLevel grades buffered time into all three, while
     * evaluateQuality uses only NONE and NORMAL.
     */
    companion object {
        private const val BUFFERING_LEVEL_NONE = 0
        private const val BUFFERING_LEVEL_NORMAL = 1
        private const val BUFFERING_LEVEL_HEAVY = 2
    }

    /**
     * Every duration here is a config value in seconds times 1000; bufferingThresholdMs is the
     * buffered time within bufferingCheckPeriodMs that counts as HEAVY.
     */
    private val bufferingThresholdMs: Long
    private val bufferingCheckPeriodMs: Long
    private val checkFrequencyMs: Long
    private val upperThresholdMs: Long
    private val recordWindowMs: Long //bufferingCheckPeriodMs 與 checkFrequencyMs 中較大者，結束時間早於此區間的紀錄會被移除

    /**
     * Null when the config manager gives no percent, which makes reportPingLatency a no-op.
     */
    private val bufferHintPercent: Int?

    private var checkTask: TimerTask? = null
    private var logTask: TimerTask? = null
    /**
     * Each timer is created only when its period is above zero, so either may stay null.
     */
    private var checkTimer: Timer? = null
    private var logTimer: Timer? = null

    /**
     * Starts as UNKNOWN, but resetState sets it to EXCELLENT instead.
     */
    private var latestQuality: Float =  AgoraNetworkQualityType.QUALITY_UNKNOWN.value
    /**
     * Read by the timer tasks and changed by startBuffering, finishBuffering, resetState and
     * onDestroy, each under this list's lock; a pair with first equal to second is a stall not yet
     * finished.
     */
    private val bufferingRecords = mutableListOf<Pair<Long, Long>>()
    private var isBuffering = false
    private var bufferingLevel = BUFFERING_LEVEL_NONE
    /**
     * Agora quality values guarded by their own lock: onQualityChanged clears them when newQuality
     * is 0, and evaluateQuality averages them.
     */
    private var qualityHistory = mutableListOf<Float>()
    /**
     * Counts skipped check ticks up to 5; resetState sets it back to 0, so a new input type also
     * waits five ticks.
     */
    private var checkCount = 0

    private var lastHighLevelTimeMs: Long? = null
    /**
     * Keeps at most one ping outstanding: it is set in startPing and cleared in onPingResult.
     */
    private var pingInProgress = false
    private var inputType: NetworkStatusInputType = NetworkStatusInputType.NORMAL

    init {
        bufferingThresholdMs = (config.lowerDownThresholdForBufferingSeconds * 1000).toLong()
        bufferingCheckPeriodMs = (config.bufferingCheckPeriodSeconds * 1000).toLong()
        checkFrequencyMs = config.checkFrequencySeconds * 1000L
        // Example: a check period of 10 seconds and a check frequency of 5 seconds give
        // recordWindowMs 10000.
        recordWindowMs = if (bufferingCheckPeriodMs < checkFrequencyMs) checkFrequencyMs else bufferingCheckPeriodMs
        upperThresholdMs = (config.upperThresholdForBufferingSeconds * 1000).toLong()
        bufferHintPercent = NetworkStatusConfigManager.instance.getViewerBufferHintPercent()

        val repeat = checkFrequencyMs
        if (repeat > 0) {
            val task = object : TimerTask() {
                override fun run() {
                    // The first five ticks only count, so with a 5 second frequency the first real
                    // check runs at about 30 seconds.
                    if (checkCount < 5) {
                        checkCount++
                    }
                    else {
                        when (inputType) {
                            NetworkStatusInputType.AGORA -> evaluateQuality()
                            else -> startPing()
                        }
                    }
                }
            }
            // Delay and period are both checkFrequencyMs, so the first tick comes one period after
            // construction.
            checkTimer = Timer().apply { scheduleAtFixedRate(task, repeat, repeat) }
            checkTask = task
        }

        // The log task reports buffered time over bufferingCheckPeriodMs on its own schedule,
        // independent of the check task.
        val repeat2 = config.logBufferingFrequencySeconds * 1000
        if (repeat2 > 0) {
            val task = object : TimerTask() {
                override fun run() {
                    viewerNetworkStatusView.setBufferingDuration(getBufferingDuration(bufferingCheckPeriodMs))
                }
            }
            logTimer = Timer().apply { scheduleAtFixedRate(task, repeat2.toLong(), repeat2.toLong()) }
            logTask = task
        }
    }

    /**
     * 取得正在緩衝時間
     */
    private fun getBufferingDuration(duration: Long): Long {
        // Sums how long each record was buffering within the last duration ms, and prunes finished
        // records older than recordWindowMs while iterating.
        var totalDuration: Long = 0
        synchronized(bufferingRecords) {
            val fromTime = System.currentTimeMillis() - duration //需要計算的最早時間
            val minValidTime = System.currentTimeMillis() - recordWindowMs //可計算時間內的最早時間

            val iterator = bufferingRecords.iterator()
            while (iterator.hasNext()) {
                val record = iterator.next()
                // Open stalls are never pruned, however old they are.
                if (record.first != record.second && record.second < minValidTime) {
                    iterator.remove()
                    continue
                }

                // Example with now 100000 and duration 10000, so fromTime 90000: an open record
                // (95000, 95000) adds 5000, (92000, 94000) adds 2000, (85000, 93000) adds 3000,
                // and (80000, 85000) adds 0.
                val result = when {
                    //正在緩衝中，結束時間為現在
                    record.first == record.second -> System.currentTimeMillis() - record.first
                    //開始時間在計算區間內，取整段緩衝時間
                    record.first >= fromTime -> record.second - record.first
                    //開始時間早於計算區間，結束時間在計算區間內：只取計算區間內的部分
                    record.first < fromTime && record.second >= fromTime -> record.second - fromTime
                    //開始與結束時間都早於計算區間，不計入
                    else -> 0L
                }
                totalDuration += result
            }
        }
        return totalDuration
    }

    private fun evaluateQuality() {
        // Copies the history under its lock and averages the copy outside it; an empty history
        // returns without touching the view or bufferingLevel.
        val snapshot = synchronized(qualityHistory) { qualityHistory.toList() }.takeIf { it.isNotEmpty() } ?: return
        val average = snapshot.average()
        // goodUp holds isBadQualityByValue for the history average and goodDown holds it for
        // latestQuality; either being true makes the level NORMAL.
        val goodUp = AgoraNetworkQualityType.isBadQualityByValue(average.toFloat()) //qualityHistory 的平均品質是否不佳
        val goodDown =  AgoraNetworkQualityType.isBadQualityByValue(latestQuality) //latestQuality 是否不佳
        val networkLevel = if (goodUp || goodDown) BUFFERING_LEVEL_NORMAL else BUFFERING_LEVEL_NONE

        //latestQuality 不佳優先顯示
        when {
            // When neither is true, no view call is made and the indicator keeps its last state.
            goodDown -> {
                viewerNetworkStatusView.setIndicatorShown(true)
            }
            goodUp -> {
                viewerNetworkStatusView.setIndicatorShown(false)
            }
        }
        bufferingLevel = networkLevel
    }

    private fun startPing() {
        try {
            // Returns early while recording is disabled or a ping is still out, so slow pings do
            // not pile up on later ticks.
            if (isRecordingDisabled() || pingInProgress) {
                return
            }
            pingInProgress = true

            // The result arrives through the callback, and onPingResult clears pingInProgress.
            NetworkUtils.ping(config.pingHost, config.pingCount) { result ->
                onPingResult(result)

            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPingResult(result: Ping.Result) {
        pingInProgress = false

        // The flag is true when result.l exceeds config.pingHighLatencyThresholdMs, and both
        // following steps receive the same value.
        val highLatency = result.l > config.pingHighLatencyThresholdMs

        reportPingLatency(highLatency)
        updateBufferingLevel(highLatency)
    }

    //更新緩衝狀態
    private fun updateBufferingLevel(highLatency: Boolean) {
        // Example with bufferingThresholdMs 4000: 4500 ms buffered in the period is HEAVY, 2500 ms
        // is NORMAL because it reaches 2000, and 1500 ms is NONE.
        val duration = getBufferingDuration(bufferingCheckPeriodMs)
        val level = when {
            duration >= bufferingThresholdMs -> BUFFERING_LEVEL_HEAVY
            duration >= bufferingThresholdMs/2 -> BUFFERING_LEVEL_NORMAL
            else  -> BUFFERING_LEVEL_NONE
        }

        if (level == BUFFERING_LEVEL_HEAVY) {
            lastHighLevelTimeMs = System.currentTimeMillis()
            // The system message is set only on the transition into HEAVY, with highLatency
            // deciding shown or hidden; staying HEAVY on later pings does not call the view again.
            if (bufferingLevel != level) {
                viewerNetworkStatusView.setSystemMessageShown(highLatency)
            }
        }
        bufferingLevel = level
    }

    //回報 Ping 延遲
    private fun reportPingLatency(highLatency: Boolean) {
        // checkFrequencyMs is above zero here, since this runs only from the check task, which is
        // created only in that case.
        bufferHintPercent?.let { percent ->
            val frequencyDelayedPercent = getBufferingDuration(checkFrequencyMs) * 100 / checkFrequencyMs

            // The indicator follows highLatency only when the percent reaches bufferHintPercent
            // and a stall is open; for example, 2500 ms of a 5000 ms interval is 50, which meets a
            // hint of 40.
            if (frequencyDelayedPercent >= percent && isBuffering) {
                viewerNetworkStatusView.setIndicatorShown(highLatency)
            }
        }
    }

    override fun onDestroy() {
        try {
            // Cancelling both tasks and both timers stops further ticks before the records are
            // emptied.
            checkTask?.cancel()
            logTask?.cancel()
            checkTimer?.cancel()
            logTimer?.cancel()
            synchronized(bufferingRecords) {
                bufferingRecords.clear()
            }
        }
        catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    fun resetState() {
        // Holds the record lock while resetting, with the quality history lock taken inside it, so
        // a running duration sum never sees a half-reset list.
        synchronized(bufferingRecords) {
            bufferingLevel = BUFFERING_LEVEL_NONE
            lastHighLevelTimeMs = null
            bufferingRecords.clear()
            synchronized(qualityHistory) { qualityHistory.clear() }
            isBuffering = false
            latestQuality = AgoraNetworkQualityType.QUALITY_EXCELLENT.value
            checkCount = 0
        }
    }

    /**
     * Closes the most recent record with fromTime as its end; an empty list is left unchanged, and
     * an already closed last record is overwritten.
     */
    fun finishBuffering(fromTime: Long) {
        try {
            if (isRecordingDisabled()) {
                return
            }
            isBuffering = false
            synchronized(bufferingRecords) {
                if (bufferingRecords.isNotEmpty()) {
                    bufferingRecords[bufferingRecords.lastIndex] = bufferingRecords
                        .last()
                        .copy(second = fromTime)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    fun startBuffering(fromTime: Long) {
        try {
            if (isRecordingDisabled()) {
                return
            }

            isBuffering = true
            synchronized(bufferingRecords) {
                // Any open record is closed at the new start time first, so only the last record
                // can be open.
                if (bufferingRecords.isNotEmpty() && bufferingRecords.last().first == bufferingRecords.last().second) {
                    finishBuffering(fromTime)
                }
                bufferingRecords.add(Pair(fromTime, fromTime))
                // Set again because the nested finishBuffering call has just set isBuffering to
                // false.
                isBuffering = true
                // Drops one oldest record per call, which holds the size at
                // maxBufferingRecordCount once that size is reached.
                if (bufferingRecords.size > config.maxBufferingRecordCount) bufferingRecords.removeAt(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isRecordingDisabled(): Boolean {
        // A zero in any of these makes startBuffering, finishBuffering and startPing return
        // without doing anything.
        return (bufferingCheckPeriodMs == 0L || bufferingThresholdMs == 0L || config.maxBufferingRecordCount == 0)
    }

    fun setInputType(networkStatusInputType: NetworkStatusInputType) {
        this.inputType = networkStatusInputType
        // Switching input clears records, history and counters, so the chosen check path starts
        // from empty data.
        resetState()
    }

    fun onQualityChanged(newQuality: Int, downLink: Int, upLink: Int) {
        // The report is skipped only when both links are UNKNOWN or both are DETECTING; one known
        // link is enough to proceed.
        if ((downLink != AgoraNetworkQualityType.QUALITY_UNKNOWN.quality || upLink != AgoraNetworkQualityType.QUALITY_UNKNOWN.quality)
            && (downLink != AgoraNetworkQualityType.QUALITY_DETECTING.quality || upLink != AgoraNetworkQualityType.QUALITY_DETECTING.quality)) {
            // newQuality 0 clears the history and stores upLink's type value in latestQuality; any
            // other value appends downLink's type value to the history.
            if (newQuality == 0) {
                synchronized(qualityHistory) { qualityHistory.clear() }
                latestQuality = AgoraNetworkQualityType.getTypeByQuality(upLink).value
            }
            else {
                synchronized(qualityHistory) { qualityHistory.add(AgoraNetworkQualityType.getTypeByQuality(downLink).value) }
            }
        }
    }

    /**
     * These lifecycle hooks do nothing, so the timers keep running until onDestroy.
     */
    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
