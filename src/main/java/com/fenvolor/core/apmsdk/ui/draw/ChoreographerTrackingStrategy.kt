/*
 * Turns application foreground changes into monitor lifecycles and turns monitor callbacks into
 * tracking events. The foreground LiveData drives onResumeChanged: true builds a fresh FpsMonitor
 * and ChoreographerMonitor from the constructor settings and starts them, false stops and drops
 * them. attach stores an Application context and registers the lifecycle observer; stop undoes
 * this and stops any running monitor. onFps and onFreeze wrap each report in an event with memory
 * and page info (freeze events also CPU info) and pass it to dispatchEvent.
 */
package com.fenvolor.core.apmsdk.ui.draw

import android.app.Application
import android.content.Context
import androidx.lifecycle.Observer
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.lifecycle.ApplicationLifecycleObserver
import com.fenvolor.core.apmsdk.ui.draw.data.FpsTrackingEvent
import com.fenvolor.core.apmsdk.ui.draw.data.GraphPerformanceEvent
import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider
import kotlin.math.roundToInt

/**
 * Choreographer 跟踪策略类
 * 负责参数传递和管理 ChoreographerMonitor 的启停
 */
class ChoreographerTrackingStrategy(
    private val enableFreeze: Boolean, // 是否启用卡顿监控
    private val enableFps: Boolean, // 是否启用 FPS 监控
    private val maxAcceptableDropFrame: Int, // 最大可接受掉帧数
    private val fpsStandardValue: Int, // FPS 标准值
    private val pageInfoProvider: IPageInfoProvider?, // 页面信息提供者，可选
) : TrackingStrategy(), ChoreographerMonitor.FreezeListener, FpsMonitor.FpsListener {

    // 当前上下文
    private var context: Context? = null

    private var monitor: ChoreographerMonitor? = null

    private fun stopMonitor() {
        monitor?.stop()
        monitor = null
    }

    /**
     * Null values are ignored; each true rebuilds the monitors, since startMonitor stops the old
     * pair first.
     */
    private fun onResumeChanged(change: Boolean?) {
        when (change) {
            null -> {
                return
            }

            true -> {
                startMonitor(context)
                return
            }

            false -> {
                stopMonitor()
                return
            }
        }
    }

    /**
     * 开始监控
     */
    private fun startMonitor(context: Context?) {
        // 确保先停止之前的监控
        stopMonitor()

        // 创建 FpsMonitor 实例，如果启用 FPS 监控
        val fpsMonitor = if (enableFps)
            // The strategy itself receives FPS reports; with FPS disabled the monitor gets no
            // FpsMonitor at all.
            FpsMonitor(
                fpsStandardValue, this,
                pageInfoProvider
            ) else null

        // 创建 ChoreographerMonitor 实例
        val monitor = ChoreographerMonitor(
            maxAcceptableDropFrame,
            fpsMonitor
        )

        // 启用卡顿监控
        if (enableFreeze) {
            // Without this the monitor still captures stacks, but nothing receives the freeze
            // reports.
            monitor.freezeListener = this
        }

        // 启动监控
        monitor.start(context)
        this.monitor = monitor
    }

    /**
     * 监听前台状态变化
     */
    private val lifecycleObserver = ApplicationLifecycleObserver.INSTANCE
    private val resumeObserver = Observer<Boolean> {
        onResumeChanged(it)
    }

    init {
        lifecycleObserver.foreground.observeForever(resumeObserver)
    }

    /**
     * 附加上下文并注册生命周期监听
     */
    override fun attach(context: Context?) {

        // Only an Application is kept; any other context leaves context null, so start cannot read
        // the refresh rate and no drop counts are computed.
        if (context is Application) {
            lifecycleObserver.register(context)
            this.context = context
        }
        // Same observer as in init; adding it again after stop resumes foreground tracking.
        lifecycleObserver.foreground.observeForever(resumeObserver)

    }

    /**
     * 注销生命周期监听并清除上下文
     */
    override fun stop(context: Context?) {
        if (context is Application) {
            lifecycleObserver.unregister(context)
        }
        // Removed before stopping the monitor so a later foreground change cannot start a new one.
        lifecycleObserver.foreground.removeObserver(resumeObserver)
        stopMonitor()
        this.context = null
    }

    /**
     * FPS 监听回调
     */
    override fun onFps(fps: Float) {
        dispatchEvent(
            FpsTrackingEvent().apply {
                setFpsIndex(fps)
            }.let {
                it.attachMemoryInfo()
            }.let {
                it.attachPageInfo()
            }
        )
    }

    /**
     * Freeze 监听回调
     */
    override fun onFreeze(rate: Float, dropCount: Int, uiCallStackList: List<String>) {
        dispatchEvent(
            GraphPerformanceEvent().apply {
                setDropFrameCount(dropCount)
                setDisplayRefreshRate(rate.roundToInt())
                uiCallStackList.forEach {
                    addCallStack(it)
                }
            }.let {
                it.attachMemoryInfo()
            }.let {
                it.attachCpuInfo()
            }.let {
                it.attachPageInfo()
            }
        )
    }
}
