// Stand-in for the Datadog Android SDK v1 (com.datadoghq:dd-sdk-android, not served): it sends
// nothing. Kotlin, as its callers pass named and default arguments.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

/** Starts no upload; only the verbosity is kept, for the loggers' logcat output. */
object Datadog {
    @Volatile
    internal var verbosity: Int = Int.MAX_VALUE
        private set

    @JvmStatic
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: TrackingConsent
    ) {
    }

    /** Lowest android.util.Log priority the SDK prints to logcat. */
    @JvmStatic
    fun setVerbosity(level: Int) {
        verbosity = level
    }
}
