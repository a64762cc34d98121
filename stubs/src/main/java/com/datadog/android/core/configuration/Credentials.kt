// Stand-in for the Datadog Android SDK v1 (com.datadoghq:dd-sdk-android, not served): it sends
// nothing. Kotlin, as its callers pass named and default arguments.
package com.datadog.android.core.configuration

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String? = null
)
