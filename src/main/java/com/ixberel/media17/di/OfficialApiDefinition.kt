/*
 * Koin definition that creates OfficialAPI from the "API_SERVICE" Retrofit, so its calls go
 * through that Retrofit's call adapter and converters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.OfficialAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object OfficialApiDefinition : ((Scope, ParametersHolder) -> OfficialAPI) {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(named("API_SERVICE")).create(OfficialAPI::class.java)
}
