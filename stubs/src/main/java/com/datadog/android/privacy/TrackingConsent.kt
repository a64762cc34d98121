// Stand-in for the Datadog Android SDK v1 (com.datadoghq:dd-sdk-android, not served): it sends
// nothing. Kotlin, as its callers pass named and default arguments.
package com.datadog.android.privacy

enum class TrackingConsent {
    GRANTED
}
