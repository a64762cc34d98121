/*
 * Creates ReferralApiService from the Retrofit bound under "API_SERVICE"; as a single in
 * apiServiceModule it is built on first lookup and then reused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ReferralApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ReferralApiServiceDefinition : ((Scope, ParametersHolder) -> ReferralApiService) {
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(named("API_SERVICE")).create(ReferralApiService::class.java)
}
