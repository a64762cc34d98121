/*
 * Supplies a Koin definition lambda that builds the LiveStreamStatusApi implementation with
 * Retrofit.create on the Retrofit bound under the API_SERVICE qualifier; resolution parameters are
 * ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.api.LiveStreamStatusApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal val LiveStreamStatusApiDefinition: (Scope, ParametersHolder) -> LiveStreamStatusApi = { scope, _ ->
    val apiRetrofit = scope.get<Retrofit>(
        qualifier = named("API_SERVICE")
    )
    apiRetrofit.create(LiveStreamStatusApi::class.java)
}
