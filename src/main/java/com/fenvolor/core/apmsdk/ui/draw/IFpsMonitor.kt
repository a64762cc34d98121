package com.fenvolor.core.apmsdk.ui.draw

/**
 * FPS 监控接口
 *
 */
internal interface IFpsMonitor {

    /**
     * 接收每帧回调数据
     * @param currentFrameMillis 当前帧时间的毫秒值
     */
    fun onFrame(currentFrameMillis: Long)

    /**
     * 停止统计帧数
     */
    fun stop()

    /**
     * 开始接收帧数
     */
    fun start()

}
