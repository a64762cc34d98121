/*
 * Koin definition producing EventApiService from the Retrofit qualified "API_SERVICE"; registered
 * as a single, so the interface is created once.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.EventApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object EventApiServiceDefinition : ((Scope, ParametersHolder) -> EventApiService) {
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(named("API_SERVICE")).create(EventApiService::class.java)
}
