/*
 * Builds a Retrofit for the gaming host with the same Koin-resolved client, Gson, wrapper, error
 * handler and edManager as ApiRetrofitDefinition, so only the base URL differs.
 */
package com.ixberel.media17.di

import com.ixberel.media17.utils.ServerIp
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The gaming URL is read from the ServerIp singleton each time this lambda runs.
 */
internal val GamingRetrofitDefinition: (Scope, ParametersHolder) -> Retrofit = { scope, _ ->
    buildRetrofit(
        baseUrl = ServerIp.getInstance().getGamingUrl(),
        httpClient = scope.get(qualifier = named("API_SERVICE")),
        gson = scope.get(),
        wrapper = scope.get(),
        errorHandler = scope.get(),
        edManager = scope.get()
    )
}
