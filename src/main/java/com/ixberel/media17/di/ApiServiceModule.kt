/*
 * Builds the shared HTTP stack in one lazy Koin module: interceptors feed one OkHttpClient, which
 * backs a Retrofit qualified "API_SERVICE" together with Gson, the error handler and EDManager.
 * Each service definition then creates its interface from that Retrofit, so the client and
 * Retrofit are built on the first service lookup and shared afterwards.
 */
package com.ixberel.media17.di

import com.google.gson.Gson
import com.google.protobuf.ExtensionRegistryLite
import com.fenvolor.core.api.retrofit2.ResponseAdapterFactory
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.api.utils.IApiResultManager
import com.fenvolor.core.ed.EDManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.handlers.FollowApiErrorImpl
import com.ixberel.media17.api.error.handlers.GenericApiErrorImpl
import com.ixberel.media17.api.error.handlers.ServerOverloadApiErrorImpl
import com.ixberel.media17.api.error.handlers.StreamAlreadyEndedErrorImpl
import com.ixberel.media17.api.error.handlers.UnAuthorizedApiErrorImpl
import com.ixberel.media17.api.interceptor.AnnotateTraceIdInterceptor
import com.ixberel.media17.api.interceptor.BaseInterceptor
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor
import com.ixberel.media17.base.utils.apmsdk.collect.ApmTrackingManagerWrapper
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.protobuf.ProtoConverterFactory

val apiServiceModule: Module = module(createdAtStart = false) {
    single(definition = SocketErrorHandlerInterceptorDefinition)
    single(definition = AnnotateTraceIdInterceptorDefinition)
    single { buildLoggingInterceptor() }
    single { buildErrorHandler(get()) }
    // Each get() resolves by parameter type, so all four interceptors and the APM wrapper must be
    // bound in the graph.
    single { buildOkHttpClient(get(), get(), get(), get(), get()) }
    // Retrofit instance the API service definitions look up by this qualifier
    single(named("API_SERVICE")) {
        buildRetrofit(BuildConfig.MEDIA17_SERVER_BASE_URL, get(), get(), get(), get(), get())
    }
    // Every definition below looks up the "API_SERVICE" qualifier, so renaming it here means
    // renaming it in each definition object.
    single(definition = RecommendApiServiceDefinition)
    single(definition = LiveSectionApiDefinition)
    single(definition = OfficialApiDefinition)
    single(definition = ArmyApiDefinition)
    single(definition = MarketplaceApiDefinition)
    single(definition = LoyaltyApiDefinition)
    single(definition = EventApiServiceDefinition)
    single(definition = ArchiveApiServiceDefinition)
    single(definition = ReferralApiServiceDefinition)
    single(definition = PrivateMessageServiceDefinition)
}

fun createAnnotateTraceIdInterceptor(): AnnotateTraceIdInterceptor = AnnotateTraceIdInterceptor()

/**
 * As a Koin single this runs once, so the five handler instances live as long as the graph.
 */
internal fun buildErrorHandler(apiResultManager: IApiResultManager): IApiErrorHandler = ApiErrorHandler(
    apiResultManager,
    UnAuthorizedApiErrorImpl(),
    FollowApiErrorImpl(),
    GenericApiErrorImpl(),
    ServerOverloadApiErrorImpl(),
    StreamAlreadyEndedErrorImpl()
)

internal fun buildLoggingInterceptor(): HttpLoggingInterceptor =
    HttpLoggingInterceptor().apply {
        // NONE writes nothing, so this interceptor only passes calls through.
        level = HttpLoggingInterceptor.Level.NONE
    }

/**
 * Interceptors run in the order added: the socket-error handler is outermost, and
 * BrotliInterceptor near the network adds Accept-Encoding when absent and decompresses responses
 * for the interceptors above it.
 */
internal fun buildOkHttpClient(
    socketErrorHandlerInterceptor: SocketErrorHandlerInterceptor,
    baseInterceptor: BaseInterceptor,
    loggingInterceptor: HttpLoggingInterceptor,
    annotateInterceptor: AnnotateTraceIdInterceptor,
    wrapper: ApmTrackingManagerWrapper
): OkHttpClient =
    OkHttpClient.Builder()
        .addInterceptor(socketErrorHandlerInterceptor)
        .addInterceptor(baseInterceptor)
        .addInterceptor(loggingInterceptor)
        .addInterceptor(annotateInterceptor)
        .addInterceptor(BrotliInterceptor)
        .dispatcher(Dispatcher().apply {
            // Raises the per-host cap from OkHttp's default of 5, so up to 30 calls to the API
            // host can run at once.
            maxRequestsPerHost = 30
        })
        .run {
            // 30 seconds replaces OkHttp's 10-second default for each timeout.
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            //ADD APM interceptor
            wrapper.getInterceptor()?.let { interceptor ->
                addInterceptor(interceptor)
            }
            // Adding the APM interceptor before build() makes it the innermost application
            // interceptor, behind Brotli.
            build()
        }

/**
 * Retrofit tries converter factories in order and Gson accepts any type, so the protobuf converter
 * must be added first. client() sets the call factory; a non-null APM factory replaces it because
 * callFactory() is called later.
 */
internal fun buildRetrofit(
    baseUrl: String,
    httpClient: OkHttpClient,
    gson: Gson,
    wrapper: ApmTrackingManagerWrapper,
    errorHandler: IApiErrorHandler,
    edManager: EDManager
): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .addCallAdapterFactory(
            ResponseAdapterFactory(errorHandler, edManager)
        )
        .addConverterFactory(
            ProtoConverterFactory.createWithRegistry( ExtensionRegistryLite.getEmptyRegistry())
        )
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(httpClient)
        .apply {
            //ADD APM collect call factory
            wrapper.createCallFactory(httpClient)?.let { factory ->
                callFactory(factory)
            }
        }
        .build()

fun createSocketErrorHandlerInterceptor(): SocketErrorHandlerInterceptor = SocketErrorHandlerInterceptor()

/** The API services registered at start-up: every binding of [ApiServiceModuleDeclaration]. */
fun getSubmitApiServiceModule(): Module = module(createdAtStart = false, moduleDeclaration = ApiServiceModuleDeclaration())
