/*
 * Lazily builds one OkHttp client and one Retrofit instance, shares them across calls and hands
 * out ApiService proxies from them. Interceptors run in the order they are added, so the socket
 * error mapper wraps header setup, logging and the network call and sees failures from all of
 * them. The base URL and call adapter are fixed the first time Retrofit is built, so a later
 * change to LogEvent.config.apiDomain.domain has no effect.
 */
package com.fenvolor.core.logevent.api

import com.google.gson.Gson
import com.fenvolor.core.api.retrofit2.ResponseAdapterFactory
import com.fenvolor.core.logevent.LogEvent
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object Request : IRequest {

    private val clientLazy = lazy {
        OkHttpClient.Builder()
            .addInterceptor(SocketErrorHandlerInterceptor())
            .addInterceptor(BaseInterceptor())
            .addInterceptor(createLoggingInterceptor())
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private val client: OkHttpClient by clientLazy

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val headerInterceptor = HttpLoggingInterceptor()
        // With Level NONE the logging interceptor stays in the chain but prints nothing.
        headerInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return headerInterceptor
    }

    private val retrofitLazy = lazy {
        Retrofit.Builder()
            .baseUrl(LogEvent.config.apiDomain.domain)
            .addCallAdapterFactory(ResponseAdapterFactory(ApiErrorHandler()))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(client)
            .build()
    }

    private fun createRetrofit(): Retrofit = retrofitLazy.value

    override fun getApiService(): ApiService {
        // Each call creates a new service proxy from the same shared Retrofit instance and client.
        return createRetrofit().create(ApiService::class.java)
    }
}
