/*
 * Builds the single AerobicKernel from three raters (API endpoints, feature configs, emergency
 * stop), the shared cache and the logger. Every collaborator is resolved from Koin with get(), so
 * the modules that supply them must be loaded alongside this one, or the kernel cannot be created
 * when it is first requested.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.aerobic.AerobicKernel
import com.fenvolor.biz.aerobic.data.dto.AppVersion
import com.fenvolor.biz.aerobic.rater.ApiEndpointsRater
import com.fenvolor.biz.aerobic.rater.EmergencyStopRater
import com.fenvolor.biz.aerobic.rater.FeatureConfigsRater
import org.koin.core.qualifier.named
import org.koin.dsl.module
import kotlin.time.Duration.Companion.minutes

val aerobicKernelModule = module {
    single<AerobicKernel> {
        AerobicKernel.Builder()
            // api endpoints
            .addRater(
                ApiEndpointsRater(
                    aiOpsService = get(),
                    aerobicConfigsService = get(),
                    intervalMillis = 5.minutes.inWholeMilliseconds,
                    appVersion = AppVersion.parse("2.177.0.0"),
                    aiOpsBaseUrl = get(named("aiops")),
                    logger = get()
                )
            )
            // feature configs
            .addRater(
                FeatureConfigsRater(
                    appConfigsService = get(),
                    weight = 5.minutes.inWholeMilliseconds
                )
            )
            // emergency stop
            .addRater(
                EmergencyStopRater(
                    aerobicConfigsService = get(),
                    intervalMillis = 5.minutes.inWholeMilliseconds,
                    appVersion = AppVersion.parse("2.177.0.0"),
                    logger = get()
                )
            )
            .setCache(get())
            .setLogger(get())
            .build()
    }
}
