/*
 * Detects main-thread freezes and feeds frame times to an optional FPS monitor by hooking
 * Choreographer frame callbacks. Each doFrame re-registers itself, forwards the frame time to
 * fpsMonitor, cancels the pending stack capture on a background HandlerThread and re-posts it
 * freezeThresholdMs later, so the capture only runs when no frame arrives within the threshold.
 * Captured main-thread stacks and, once the late frame finally arrives, the dropped-frame count
 * are merged into a FreezeData keyed by the previous frame's timestamp in freezeDataMap.
 * reportFreeze hands an entry to freezeListener once it has both parts. start and stop are
 * main-thread calls, and start does nothing while already running.
 */
package com.fenvolor.core.apmsdk.ui.draw

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Choreographer
import android.view.WindowManager
import androidx.annotation.IntRange
import androidx.annotation.MainThread
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Choreographer 监控类
 * 负责监控帧率（FPS）和卡顿（Freeze）
 *
 * @param maxAcceptableDropFrame 最大可接受掉帧数，超过此值认为卡顿
 * @param fpsMonitor FpsMonitor 实例，可选
 */
internal class ChoreographerMonitor(
    @IntRange private val maxAcceptableDropFrame: Int, // 最大可接受掉帧数
    private val fpsMonitor: IFpsMonitor? // FpsMonitor 实例
) {

    companion object

    /**
     * 卡顿数据类
     */
    class FreezeData(
        var displayRefreshRate: Float = 0F, // 显示刷新率
        var dropFrameCount: Int = 0 // 掉帧数量
    ) {
        /**
         * Gets one entry per stack capture, so a freeze lasting several thresholds collects
         * several stacks; it is left out of equals and hashCode.
         */
        val uiCallStackList: MutableList<String> = mutableListOf() // UI 调用栈列表

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FreezeData) return false
            return displayRefreshRate.equals(other.displayRefreshRate) &&
                    dropFrameCount == other.dropFrameCount
        }

        override fun hashCode(): Int {
            var result = displayRefreshRate.hashCode()
            result = 31 * result + dropFrameCount.hashCode()
            return result
        }

        override fun toString(): String {
            return "FreezeData(displayRefreshRate=$displayRefreshRate, dropFrameCount=$dropFrameCount)"
        }
    }

    /**
     * 卡顿监听接口
     */
    interface FreezeListener {
        fun onFreeze(rate: Float, dropCount: Int, uiCallStackList: List<String>)
    }

    // 监控线程
    private var monitorThread: HandlerThread? = null
    /**
     * Null while stopped; every use is a safe call, so posts and removals before start or after
     * stop do nothing.
     */
    private var monitorHandler: Handler? = null

    // 是否已启动监控
    private var started = false
    // 帧间隔时间
    private var frameIntervalMs = 0.0
    // 刷新率
    private var refreshRate = 0f
    // 卡顿阈值时间
    private var freezeThresholdMs = 850L
    // 卡顿数据
    private var freezeDataMap = ConcurrentHashMap<Long, FreezeData>()
    // 卡顿监听
    var freezeListener: FreezeListener? = null
    // 主线程
    private val mainThread: Thread = Looper.getMainLooper().thread
    // 上一帧时间
    private var lastFrameTimeNanos: Long = 0
    // 捕获堆栈的任务
    private val stackCaptureTask: Runnable
    // 帧回调
    private val frameCallback: Choreographer.FrameCallback

    /**
     * 启动监控线程
     */
    private fun startMonitorThread() {
        if (monitorHandler == null) {
            val monitorThread = HandlerThread("ChoreographerMonitorThread")
            monitorThread.start()
            monitorHandler = Handler(monitorThread.looper)
            this.monitorThread = monitorThread
        }
    }

    /**
     * 停止监控线程
     */
    private fun stopMonitorThread() {
        // quitSafely drops the still-delayed stack capture and ends the thread once already-due
        // messages have run.
        monitorThread?.quitSafely()
        monitorThread = null
        monitorHandler = null
    }

    /**
     * 上报卡顿数据
     */
    private fun reportFreeze(freezeKey: Long) {
        // The entry is removed and reported only when it holds at least one stack and a positive
        // drop count; otherwise it stays so a later call with the same key can complete it.
        val freezeData = freezeDataMap[freezeKey]
        if (freezeData != null &&
            freezeData.uiCallStackList.isNotEmpty() &&
            freezeData.dropFrameCount > 0
        ) {
            freezeDataMap.remove(freezeKey)
        } else {
            null
        }?.let {
            freezeListener?.onFreeze(
                it.displayRefreshRate,
                it.dropFrameCount,
                it.uiCallStackList
            )
        }
        // Bounds the map, since incomplete entries are never removed by the branch above.
        if (freezeDataMap.size > 20) {
            freezeDataMap.clear() // 防止内存泄漏
        }
    }

    /**
     * 开始监控
     */
    @MainThread
    fun start(context: Context?) {
        if (started) { // 已经启动监控
            return
        }

        // 启动 FPS 监控
        fpsMonitor?.start()
        // 启动卡顿监控线程
        startMonitorThread()

        // 计算帧间隔时间和卡顿阈值
        if (refreshRate < 1f) {
            // Runs only while the rate is unknown, so a successful read is kept for later starts;
            // a failed or missing read leaves the 850 ms default and a zero frame interval.
            try {
                val windowService = context?.getSystemService(Context.WINDOW_SERVICE)
                (windowService as? WindowManager)?.defaultDisplay?.refreshRate?.let {
                    refreshRate = it
                    if (it < 1f) {
                        return@let
                    }
                    frameIntervalMs = 1000.0 / it
                    // Example: at 60 Hz the interval is 16.67 ms, rounded to 17, so
                    // maxAcceptableDropFrame 50 gives 850 ms.
                    freezeThresholdMs = maxAcceptableDropFrame * frameIntervalMs.roundToLong()
                }
            } catch (throwable: Exception) {
                // ignore
            }
        }

        // 停止监控
        stop()
        // 注册帧回调
        Choreographer.getInstance().postFrameCallback(frameCallback)
        // 标记已启动
        started = true
    }

    /**
     * 停止监控
     */
    @MainThread
    fun stop() {
        if (!started) {
            return
        }
        // 停止 FPS 监控
        fpsMonitor?.stop()
        // 移除堆栈捕获任务
        monitorHandler?.removeCallbacks(stackCaptureTask)
        // 移除帧回调
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        // 停止监控线程
        stopMonitorThread()
        started = false
    }

    /**
     * 初始化监控
     */
    init {
        // 定义捕获堆栈的任务
        stackCaptureTask = Runnable {
            // Snapshotted so the stack and the report use one key even if doFrame updates the
            // field meanwhile.
            val lastFrameTime = lastFrameTimeNanos
            val stackBuilder = StringBuilder()
            val stackTrace = mainThread.stackTrace
            // At most the top 40 frames of the main thread are joined into one string.
            val len: Int = if (stackTrace.size < 40) stackTrace.size else 40
            for (i in 0 until len) {
                stackBuilder.append(stackTrace[i].toString()).append("\n")
            }
            // Locked like doFrame's update so the read-modify-put on a shared entry is not
            // interleaved.
            synchronized(freezeDataMap) {
                val freezeData = freezeDataMap[lastFrameTime] ?: FreezeData()
                freezeData.uiCallStackList.add(stackBuilder.toString())
                freezeDataMap[lastFrameTime] = freezeData
            }

            // Reports only if doFrame has already stored a drop count for this key; otherwise the
            // entry waits for doFrame.
            reportFreeze(lastFrameTime)
            monitorHandler?.removeCallbacksAndMessages(null)
            // Re-posting makes the capture repeat every threshold while the main thread stays
            // blocked.
            monitorHandler?.postDelayed(stackCaptureTask, freezeThresholdMs)
        }


        // 定义帧回调
        frameCallback = object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                // 更新 FPS 监控
                fpsMonitor?.onFrame(TimeUnit.NANOSECONDS.toMillis(frameTimeNanos))

                // 重置堆栈捕获任务
                monitorHandler?.removeCallbacksAndMessages(null)
                // Frame callbacks fire once, so it re-registers to keep receiving frames until
                // stop removes it.
                Choreographer.getInstance().postFrameCallback(this)
                // Zero means no previous frame, so the first frame only sets the baseline.
                if (lastFrameTimeNanos != 0L) {
                    val diffMs =
                        TimeUnit.MILLISECONDS.convert(
                            frameTimeNanos - lastFrameTimeNanos,
                            TimeUnit.NANOSECONDS,
                        )
                    // 刷新率未知时帧间隔为 0，无法计算掉帧数
                    if (diffMs > freezeThresholdMs && frameIntervalMs.roundToInt() > 0) {
                        val droppedFrames =
                            (diffMs / frameIntervalMs.roundToInt()).toInt()
                        synchronized(freezeDataMap) {
                            // Keyed by the previous frame's time, the same key the stack capture
                            // used while waiting for this frame.
                            val freezeData = freezeDataMap[lastFrameTimeNanos] ?: FreezeData()
                            freezeData.displayRefreshRate = refreshRate
                            freezeData.dropFrameCount = droppedFrames
                            freezeDataMap[lastFrameTimeNanos] = freezeData
                        }
                        reportFreeze(lastFrameTimeNanos)
                    }
                }
                lastFrameTimeNanos = frameTimeNanos
                // Arms the freeze check for this frame; the next doFrame cancels it if that frame
                // comes in time.
                monitorHandler?.postDelayed(stackCaptureTask, freezeThresholdMs)
            }
        }
    }
}
