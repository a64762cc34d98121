/*
 * Provides LiveStreamApi for Koin by resolving the "API_SERVICE" Retrofit and generating the
 * interface implementation from it.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LiveStreamApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object LiveStreamApiProvider : Function2<Scope, ParametersHolder, LiveStreamApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LiveStreamApi {
        // Only the scope is read; injection parameters have no effect.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(LiveStreamApi::class.java)
    }
}
