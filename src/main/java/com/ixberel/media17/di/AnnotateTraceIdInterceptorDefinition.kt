/*
 * Koin definition that ignores scope and parameters and returns
 * createAnnotateTraceIdInterceptor(), a new instance per invocation.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.interceptor.AnnotateTraceIdInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnnotateTraceIdInterceptorDefinition :
    ((Scope, ParametersHolder) -> AnnotateTraceIdInterceptor) {
    override fun invoke(scope: Scope, params: ParametersHolder) = createAnnotateTraceIdInterceptor()
}
