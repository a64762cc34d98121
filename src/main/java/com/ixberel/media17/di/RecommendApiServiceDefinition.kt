/*
 * Koin definition for IRecommendApiService: fetches the "API_SERVICE" Retrofit from the scope and
 * returns the implementation Retrofit generates for that interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.IRecommendApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RecommendApiServiceDefinition :
    ((Scope, ParametersHolder) -> IRecommendApiService) {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(named("API_SERVICE")).create(IRecommendApiService::class.java)
}
