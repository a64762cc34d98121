// Stand-in for the Datadog Android SDK v1 (com.datadoghq:dd-sdk-android, not served): it sends
// nothing. Kotlin, as its callers pass named and default arguments.
package com.datadog.android.core.configuration

class Configuration private constructor(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean
) {
    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean
    ) {
        fun build(): Configuration =
            Configuration(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled)
    }
}
