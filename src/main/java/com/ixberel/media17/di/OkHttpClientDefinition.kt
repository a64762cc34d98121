/*
 * Resolves four interceptors and an APM tracking wrapper from the Koin scope and passes them to
 * buildOkHttpClient to assemble the OkHttpClient.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.interceptor.AnnotateTraceIdInterceptor
import com.ixberel.media17.api.interceptor.BaseInterceptor
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor
import com.ixberel.media17.base.utils.apmsdk.collect.ApmTrackingManagerWrapper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All five dependencies are fetched without a qualifier, so each type needs an unqualified binding
 * in the scope or resolution fails; the order the interceptors run in is left to
 * buildOkHttpClient.
 */
internal val OkHttpClientDefinition: (Scope, ParametersHolder) -> OkHttpClient = { scope, _ ->
    val SocketExtraDataInterceptor = scope.get<SocketErrorHandlerInterceptor>()
    val baseInterceptor = scope.get<BaseInterceptor>()
    val loggingInterceptor: HttpLoggingInterceptor = scope.get()
    val annotateTraceIdInterceptor = scope.get<AnnotateTraceIdInterceptor>()
    val apmTrackingManagerWrapper = scope.get<ApmTrackingManagerWrapper>()
    buildOkHttpClient(
        socketErrorHandlerInterceptor = SocketExtraDataInterceptor,
        baseInterceptor = baseInterceptor,
        loggingInterceptor = loggingInterceptor,
        annotateInterceptor = annotateTraceIdInterceptor,
        wrapper = apmTrackingManagerWrapper
    )
}
