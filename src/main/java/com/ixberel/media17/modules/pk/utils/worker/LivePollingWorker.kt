/*
 * Base for timer-driven pollers: start cancels any previous timer, marks the worker running and
 * keeps the timer returned by the subclass's work.
 */
package com.ixberel.media17.modules.pk.utils.worker

import com.ixberel.media17.modules.setting.Setting
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @param D 回傳資料型態
 */
abstract class LivePollingWorker<D> {
    companion object {
        /**
         * Read once, when the companion object is first initialized.
         */
        val POLLING_INTERVAL_MS = Setting.getAppSetting().getPollingIntervalMs()

        /**
         * Relies on the subclass having a public no-argument constructor.
         */
        inline fun <reified T : LivePollingWorker<*>> create(): T = T::class.java.newInstance()
    }

    var dataUpdatedListener: ((D) -> Unit)? = null

    internal val isRunning = AtomicBoolean(false)

    var timer: Timer? = null

    private fun stop() {
        timer?.cancel()
    }

    abstract fun work(vararg param: Any?): Timer

    fun destroy() {
        stop()
        isRunning.set(false)
        timer = null
    }

    fun isRunning(): Boolean = isRunning.get()

    /**
     * 帶入參數呼叫任務
     * @see work
     */
    fun start(vararg param: Any?) {
        // Cancelling first means repeated starts leave only the newest timer firing.
        stop()
        isRunning.set(true)
        timer = work(*param)
    }
}
