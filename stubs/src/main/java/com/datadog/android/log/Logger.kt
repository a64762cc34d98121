// Stand-in for the Datadog Android SDK v1 (com.datadoghq:dd-sdk-android, not served): it sends
// nothing. Kotlin, as its callers pass named and default arguments.
// A logger with logcat output on prints its messages there; nothing goes to Datadog.
package com.datadog.android.log

import android.util.Log
import com.datadog.android.Datadog

class Logger private constructor(
    private val serviceName: String,
    private val loggerName: String,
    private val logcatLogsEnabled: Boolean
) {
    /** addAttribute(key, value): dropped, as no log leaves the device. */
    fun a(key: String, value: String) {
    }

    /** i: logs the message at INFO level. */
    fun g(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        if (logcatLogsEnabled && Log.INFO >= Datadog.verbosity) {
            Log.i(serviceName, "[$loggerName] $message", throwable)
        }
    }

    class Builder {
        private var serviceName = "android"
        private var loggerName = "android"
        private var logcatLogsEnabled = false

        /** setNetworkInfoEnabled */
        fun n(enabled: Boolean): Builder = this

        /** setLogcatLogsEnabled */
        fun l(enabled: Boolean): Builder = apply { logcatLogsEnabled = enabled }

        /** setDatadogLogsEnabled */
        fun j(enabled: Boolean): Builder = this

        /** setBundleWithTraceEnabled */
        fun i(enabled: Boolean): Builder = this

        /** setServiceName */
        fun o(name: String): Builder = apply { serviceName = name }

        /** setLoggerName */
        fun m(name: String): Builder = apply { loggerName = name }

        /** build */
        fun a(): Logger = build()

        fun build(): Logger = Logger(serviceName, loggerName, logcatLogsEnabled)
    }
}
