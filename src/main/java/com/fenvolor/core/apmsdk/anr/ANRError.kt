package com.fenvolor.core.apmsdk.anr

import android.os.Looper

/**
 * A main thread blocked for duration ms. Its stack trace is the main thread's; create() adds the
 * stacks of the other threads whose names start with prefix as suppressed entries.
 */
class ANRError private constructor(duration: Long) :
    Error("Application Not Responding for at least $duration ms.") {

    companion object {
        @JvmStatic
        fun createSimple(duration: Long): ANRError {
            return ANRError(duration).apply {
                stackTrace = Looper.getMainLooper().thread.stackTrace
            }
        }

        @JvmStatic
        fun create(duration: Long, prefix: String, includeMainThread: Boolean): ANRError {
            val mainThread = Looper.getMainLooper().thread
            val error = ANRError(duration)
            error.stackTrace = if (includeMainThread) mainThread.stackTrace else emptyArray()
            Thread.getAllStackTraces()
                .filterKeys { it !== mainThread && it.name.startsWith(prefix) }
                .forEach { (thread, trace) ->
                    error.addSuppressed(Throwable("${thread.name} (state = ${thread.state})").apply { stackTrace = trace })
                }
            return error
        }
    }
}
