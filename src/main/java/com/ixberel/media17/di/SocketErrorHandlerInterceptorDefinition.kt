/*
 * Koin definition that ignores its scope and parameters and delegates to
 * createSocketErrorHandlerInterceptor(), giving a new interceptor per invocation.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SocketErrorHandlerInterceptorDefinition :
    ((Scope, ParametersHolder) -> SocketErrorHandlerInterceptor) {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        createSocketErrorHandlerInterceptor()
}
