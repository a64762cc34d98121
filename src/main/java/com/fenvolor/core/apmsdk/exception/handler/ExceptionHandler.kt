/*
 * Uncaught-exception handler that first reports a crash event to the collector, then passes the
 * same thread and throwable to the previous handler, if there is one.
 */
package com.fenvolor.core.apmsdk.exception.handler

import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.exception.data.ExceptionEvent

class ExceptionHandler(
    private val collector: ITrackingCollector,
    private val originHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        collector.track(ExceptionEvent(t, e))
        originHandler?.uncaughtException(t, e)
    }
}
