/*
 * Creates PKAPIService for Koin from the Retrofit qualified "API_SERVICE", returning the generated
 * interface implementation.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.PKAPIService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * PKAPIService 提供者
 */
internal object PKAPIServiceProvider : Function2<Scope, ParametersHolder, PKAPIService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PKAPIService {
        // The ParametersHolder is never read, so callers cannot alter the result.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(PKAPIService::class.java)
    }
}
