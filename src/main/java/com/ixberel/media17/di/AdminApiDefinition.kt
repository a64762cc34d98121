/*
 * Supplies a Koin definition lambda that turns the Retrofit bound under the API_SERVICE qualifier
 * into an AdminAPI implementation.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.admin.api.AdminAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Resolution parameters are ignored.
 */
internal val AdminApiDefinition: (Scope, ParametersHolder) -> AdminAPI = { scope, _ ->
    val apiRetrofit = scope.get<Retrofit>(
        qualifier = named("API_SERVICE")
    )
    apiRetrofit.create(AdminAPI::class.java)
}
