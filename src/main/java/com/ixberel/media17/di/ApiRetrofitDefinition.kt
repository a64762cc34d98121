/*
 * Builds the Retrofit for the main API host by passing the Koin-resolved client, Gson, wrapper,
 * error handler and edManager to buildRetrofit.
 */
package com.ixberel.media17.di

import com.ixberel.media17.utils.ServerIp
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The base URL is read from the ServerIp singleton whenever Koin runs this lambda.
 */
internal val ApiRetrofitDefinition: (Scope, ParametersHolder) -> Retrofit = { scope, _ ->
    buildRetrofit(
        baseUrl = ServerIp.getInstance().getApiUrl(),
        httpClient = scope.get(qualifier = named("API_SERVICE")),
        gson = scope.get(),
        wrapper = scope.get(),
        errorHandler = scope.get(),
        edManager = scope.get()
    )
}
