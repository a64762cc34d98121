/*
 * Collects uncaught exceptions by installing an ExceptionHandler as the default handler, which
 * passes each crash event to track. track then attaches memory and CPU info and dispatches it.
 * stop puts back the handler saved by attach, or null if attach never ran.
 */
package com.fenvolor.core.apmsdk.exception

import android.content.Context
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.exception.handler.ExceptionHandler

/**
 * 异常采集策略
 */
class ExceptionTrackingStrategy : TrackingStrategy(), ITrackingCollector {

    private var originalHandler: Thread.UncaughtExceptionHandler? = null
    private var exceptionHandler: ExceptionHandler? = null

    override fun attach(context: Context?) {
        // Saved so crashes still reach the previous handler and so stop can restore it.
        originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        exceptionHandler = ExceptionHandler(this, originalHandler)
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
    }

    override fun stop(context: Context?) {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler)
        exceptionHandler = null
    }

    override fun track(event: TrackingEvent) {
        event.attachMemoryInfo().attachCpuInfo()
        dispatchEvent(event)
    }

    override fun flush() {
    }
}
