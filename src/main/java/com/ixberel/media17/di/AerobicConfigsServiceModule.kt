/*
 * Provides one Koin singleton AerobicConfigsService that Retrofit implements over HTTP, with JSON
 * converted by Gson. The Gson instance parses AppVersion fields with AppVersionDeserializer. Which
 * service interface Retrofit implements depends on the server state Constants reports when Koin
 * first builds the singleton.
 */
package com.ixberel.media17.di

import com.google.gson.Gson
import com.fenvolor.biz.aerobic.data.dto.AppVersion
import com.fenvolor.biz.aerobic.service.AerobicConfigsService
import com.fenvolor.biz.aerobic.service.AerobicProductionConfigsService
import com.fenvolor.biz.aerobic.service.AerobicStagingConfigsService
import com.ixberel.media17.Constants
import com.ixberel.media17.Constants.ServerStateType.PRODUCTION
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val aerobicConfigsServiceModule = module {
    single<AerobicConfigsService> {
        Retrofit.Builder()
            .baseUrl(" https://cdn.streaming-service.example/")
            .addConverterFactory(
                GsonConverterFactory.create(
                    Gson().newBuilder()
                        .registerTypeAdapter(AppVersion::class.java, AppVersionDeserializer)
                        .create()
                )
            )
            .build()
            .run {
                // Read only once, because the definition is single, so a later change of server
                // state keeps the first choice; any state other than PRODUCTION gets the staging
                // interface.
                if (PRODUCTION == Constants.getServerStateType()) {
                    create(AerobicProductionConfigsService::class.java)
                } else create(AerobicStagingConfigsService::class.java)
            }
    }
}
