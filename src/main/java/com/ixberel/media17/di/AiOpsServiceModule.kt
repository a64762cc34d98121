/*
 * Registers a Koin module that builds the Retrofit-backed AiOpsService with a base URL chosen by
 * server state. The URL is a factory re-read on each lookup, but the singleton service reads it
 * only once, when first created.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.aerobic.service.AiOpsService
import com.ixberel.media17.Constants
import com.ixberel.media17.api.interceptor.BaseInterceptor
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val aiOpsServiceModule = module {

    factory<String>(qualifier = named("aiops")) {
        // Every state other than PRODUCTION falls through to the staging host.
        val baseUrl = when (Constants.getServerStateType()) {
            Constants.ServerStateType.PRODUCTION -> "https://aiops.service.example/"
            else -> "https://aiops-stag.service.example/"
        }
        baseUrl
    }

    single<AiOpsService> {
        // The first interceptor added runs outermost, so SocketErrorHandlerInterceptor wraps
        // BaseInterceptor and sees its results.
        val client = OkHttpClient.Builder()
            .readTimeout(3, TimeUnit.MINUTES)
            .connectTimeout(3, TimeUnit.MINUTES)
            .addInterceptor(get<SocketErrorHandlerInterceptor>())
            .addInterceptor(get<BaseInterceptor>())
            .build()

        // Retrofit rejects a base URL without a trailing slash, which both hosts have; Gson maps
        // JSON bodies to AiOpsService types.
        Retrofit.Builder()
            .baseUrl(get<String>(named("aiops")))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AiOpsService::class.java)
    }
}
