/*
 * Koin definition returning Retrofit's LoyaltyAPI implementation, built from the "API_SERVICE"
 * Retrofit, so it shares that instance's client and converters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object LoyaltyApiDefinition : ((Scope, ParametersHolder) -> LoyaltyAPI) {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(named("API_SERVICE")).create(LoyaltyAPI::class.java)
}
