package com.ixberel.media17.di

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HttpLoggingInterceptorProvider : Function2<Scope, ParametersHolder, HttpLoggingInterceptor> {
    /**
     * This returns whatever buildLoggingInterceptor builds. Neither the scope nor the parameters
     * are read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): HttpLoggingInterceptor {
        return buildLoggingInterceptor()
    }
}
