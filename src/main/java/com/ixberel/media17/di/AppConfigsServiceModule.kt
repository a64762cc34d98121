/*
 * Provides a Koin singleton AppConfigsService. An OkHttp client with the socket-error and base
 * interceptors and 30-second timeouts is wrapped by Retrofit with Gson conversion. The base URL
 * depends on the server environment.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.aerobic.service.AppConfigsService
import com.ixberel.media17.Constants
import java.util.concurrent.TimeUnit
import org.koin.dsl.module

// AppConfigsService 模組
val appConfigsServiceModule =
    module {
        single {
            // Interceptors run in the order added, so the socket-error handler sees each request
            // before BaseInterceptor does.
            val okHttpClient =
                okhttp3.OkHttpClient.Builder()
                    .addInterceptor(get<com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor>())
                    .addInterceptor(get<com.ixberel.media17.api.interceptor.BaseInterceptor>())
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build()

            retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(AppConfigsService::class.java)
        }
    }

// 依伺服器環境選擇 API 位址
private val baseUrl: String
    get() =
        if (Constants.ServerStateType.PRODUCTION == Constants.i()) {
            "https://api.example"
        } else {
            "https://staging-api.example/"
        }
