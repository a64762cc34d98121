/*
 * Crash event that carries the throwable's full stack trace under "si" and the thread's
 * description under "ti".
 */
package com.fenvolor.core.apmsdk.exception.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

/**
 * 异常捕获事件
 */
class ExceptionEvent(t: Thread, e: Throwable) : TrackingEvent("crash") {

    init {
        putValue("si", e.stackTraceToString())
        putValue("ti", t.toString())
    }

    companion object {

    }
}
