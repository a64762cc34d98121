/*
 * Holds the switches for crash, ANR, freeze, launch, page, FPS, request and attached-info
 * reporting, grouping related options into nested data classes that all have defaults. Callers can
 * register collectors, which are kept in a list that is created on first use.
 */
package com.fenvolor.core.apmsdk

import androidx.annotation.IntRange

data class APMTrackingConfig(
    val reportCrash: Boolean = true,
    val reportNDKCrash: Boolean = false,//默认关闭ndk崩溃监控，需要可以主动开启
    var reportANRConfig: ANRReportConfig = ANRReportConfig(),
    var reportUIFreezeConfig: FreezeReportConfig = FreezeReportConfig(),
    var reportAppLaunchCostConfig: AppLaunchReportConfig = AppLaunchReportConfig(),
    var reportPageConfig: PageReportConfig = PageReportConfig(),
    val reportLowMemoryConfig: Boolean = true,
    var reportStrictMode: Boolean = true,//默认开启StrictMode监控
    var reportFpsConfig: FpsReportConfig = FpsReportConfig(),
    var reportRequestConfig: Boolean = true,//默认开启请求成功/失败统计
    var attachCpuInfo: AttachCpuInfo = AttachCpuInfo(),
    val attachMemoryInfo: Boolean = true,//默认开启附加内存信息上报
    val attachPageInfo: Boolean = true,//默认开启附加页面信息上报
) {

    /**
     * Stays null until the first addTrackingCollector call, so readers must treat null as no
     * collectors. Because it is declared in the body, it is left out of equals, hashCode and copy,
     * so a copy starts with null.
     */
    var trackingCollectors: MutableList<ITrackingCollector>? = null
        private set

    /**
     * Creates the list on the first call, then appends. Adding the same collector twice keeps both
     * entries.
     */
    fun addTrackingCollector(collector: ITrackingCollector) {
        if (trackingCollectors == null) {
            trackingCollectors = mutableListOf()
        }
        trackingCollectors?.add(collector)
    }

    /**
     * Holds the ANR switch and timeout, plus looper message tracking that is off by default and
     * keeps up to 20 messages.
     */
    data class ANRReportConfig(
        val reportANR: Boolean = true,
        val anrTimeout: Long = 5000L,
        val enableTrackLooperMessage: Boolean = false,//默认关闭
        val maxTrackMessage: Int = 20,//记录最大消息的数量
        val looperSampleRate: Long = 100,//消息记录-实时轮询当前消息的时间间隔，时间越短数据越精细
        val reportMessageTimeout: Boolean = false, // 关闭 超时策略
        val messageTimeout: Long = 0L, // 超时时间
    )

    data class FreezeReportConfig(
        val reportUIFreeze: Boolean = true,
        val maxDropFrame: Int = 50,
    )

    data class AppLaunchReportConfig(
        var reportAppLaunchCost: Boolean = false,
        var startActivityClass:Class<*>?=null,
        var onlyMainProcess: Boolean = true,
    )

    data class PageReportConfig(
        val reportPage: Boolean = true,
        val reportNetwork: Boolean = true,
        val networkTrackingStrategy: ITrackingStrategy? = null,
    )

    data class FpsReportConfig(
        val reportFps: Boolean = true,
        val fpsStandardValue: Int = 50,
    )

    data class AttachCpuInfo(
        val reportCpuInfo: Boolean = true,
        @IntRange val collectInterval: Long = 3000L
    )

}
