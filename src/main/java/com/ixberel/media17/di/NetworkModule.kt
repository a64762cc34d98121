/*
 * Builds the app's HTTP stack as Koin singletons: interceptors and Gson feed one OkHttpClient,
 * which in turn feeds one Retrofit. Koin resolves each get() by parameter type when a singleton is
 * first requested, so the order of the single declarations does not matter. Other types, such as
 * the socket error interceptor and the APM wrapper, must also be resolvable from the Koin graph.
 */
package com.ixberel.media17.di

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.protobuf.ExtensionRegistryLite
import com.fenvolor.core.api.retrofit2.ResponseAdapterFactory
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.ed.EDManager
import com.fenvolor.core.utils.network.DefaultNetworkHandler
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.api.interceptor.BaseInterceptor
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor
import com.ixberel.media17.api.interceptor.TraceIdInterceptor
import com.ixberel.media17.base.utils.apmsdk.collect.ApmTrackingManagerWrapper
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftSlotInfoModel
import com.ixberel.media17.utils.ServerIp
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.protobuf.ProtoConverterFactory

val networkModule = module {
    single<BaseInterceptor> { provideBaseInterceptor() }
    // The four get() calls resolve, in order, to SocketErrorHandlerInterceptor,
    // TraceIdInterceptor, BaseInterceptor and ApmTrackingManagerWrapper.
    single<OkHttpClient> { buildOkHttpClient(get(), get(), get(), get()) }
    single<TraceIdInterceptor> { provideTraceIdInterceptor() }
    single<Retrofit> { provideRetrofit(get(), get(), get(), get(), get()) }
    single<Gson> { provideGson() }
    single<INetworkHandle> { provideNetworkHandle(get()) }
}

fun provideBaseInterceptor(): BaseInterceptor {
    return BaseInterceptor()
}

fun provideTraceIdInterceptor(): TraceIdInterceptor {
    // Because this is a single, every request made through the client shares this one initially
    // empty map.
    return TraceIdInterceptor(hashMapOf())
}

private fun buildOkHttpClient(
    eh: SocketErrorHandlerInterceptor,
    traceInterceptor: TraceIdInterceptor,
    baseInterceptor: BaseInterceptor,
    apmTrackingManagerWrapper: ApmTrackingManagerWrapper
): OkHttpClient = OkHttpClient.Builder()
    .apply {
        // OkHttp runs application interceptors in the order they are added, so eh wraps all the
        // later ones and sees any exception they throw.
        addInterceptor(eh)
        addInterceptor(traceInterceptor)
        addInterceptor(baseInterceptor)
        addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        addInterceptor(BrotliInterceptor)
        // This caps concurrent asynchronous calls at 15 in total; OkHttp's default per-host limit
        // of 5 still applies.
        dispatcher(Dispatcher().apply { maxRequests = 15 })
        connectTimeout(30, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        // The APM interceptor is optional and, added last, sits innermost among the application
        // interceptors.
        apmTrackingManagerWrapper.getInterceptor()?.let {
            addInterceptor(it)
        }
    }.build()

fun provideRetrofit(
    okHttpClient: OkHttpClient,
    gson: Gson,
    apmTrackingManagerWrapper: ApmTrackingManagerWrapper,
    errorHandler: IApiErrorHandler,
    edManager: EDManager
): Retrofit {
    // The base URL is read once, when this singleton is first created.
    val build = Retrofit.Builder().baseUrl(ServerIp.getInstance().getApiUrl())
        // services that return ApiResult (LiveRoomRockAPI, LiveApiService, ...) get it from this adapter
        .addCallAdapterFactory(ResponseAdapterFactory(errorHandler, edManager))

        // Add new pb serialize converter
        .addConverterFactory(ProtoConverterFactory.createWithRegistry(ExtensionRegistryLite.getEmptyRegistry()))

        // Add json converter
        .addConverterFactory(GsonConverterFactory.create(gson))

        .client(okHttpClient)
        .apply {
            // When the wrapper supplies a factory, it replaces okHttpClient as the call factory.
            apmTrackingManagerWrapper.createCallFactory(okHttpClient)?.let {
                callFactory(it)
            }
        }
        .build()
    return build
}

fun provideGson(): Gson {
    // With serializeNulls, null fields are written as JSON null instead of being omitted.
    val gson = GsonBuilder()
        .serializeNulls()
        .registerTypeAdapter(
            GiftSlotInfoModel.Jackpot::class.java,
            GiftMetaModel.Slot.JackpotDeserializer()
        )
        .create()
    return gson
}

fun provideNetworkHandle(context: Context): INetworkHandle {
    return DefaultNetworkHandler(context)
}
