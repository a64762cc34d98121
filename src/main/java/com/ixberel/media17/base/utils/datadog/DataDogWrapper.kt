/*
 * Starts the Datadog SDK with only logging enabled. It does so only when the stored APM flag is on
 * or CPLLogger reports that it is enabled, and otherwise does nothing. Credentials come from the
 * SecretConstant resolved through Koin. Tracking consent is granted up front.
 */
package com.ixberel.media17.base.utils.datadog

import android.content.Context
import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.fenvolor.biz.secret.SecretConstant
import com.ixberel.media17.extensions.openMigratedMmkv
import com.ixberel.media17.modules.liveroom.utils.CPLLogger
import org.koin.java.KoinJavaComponent

class DataDogWrapper private constructor() {

    companion object {
        @JvmStatic
        fun initDatadog(context: Context) {
            // This is the flag that ApmTrackingManagerWrapper.handleApmConfig writes, so it
            // reflects the last config stored, not the current one.
            val apmEnabled = openMigratedMmkv("apmConfig").getBoolean("apmEnabled", false)
            val networkMonitorEnabled = CPLLogger.isCplEnabled()

            if (apmEnabled || networkMonitorEnabled) {

                // Resolved from Koin at call time, so SecretConstant must already be registered
                // when this runs.
                val secretConstant = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java)

                val credentials = Credentials(
                    clientToken = secretConstant.datadogClientToken,
                    envName = "release",
                    variant = "media17",
                    rumApplicationId = secretConstant.datadogApplicationId
                )

                // Traces, crash reports and RUM are off, so only the logs feature is active.
                val configuration = Configuration.Builder(
                    logsEnabled = true,
                    tracesEnabled = false,
                    crashReportsEnabled = false,
                    rumEnabled = false
                ).build()

                val trackingConsent = TrackingConsent.GRANTED

                Datadog.initialize(
                    context = context,
                    credentials = credentials,
                    configuration = configuration,
                    trackingConsent = trackingConsent
                )

                // Sets the SDK's own console logging to INFO and above.
                Datadog.setVerbosity(Log.INFO)
            }
        }
    }
}
