/*
 * Supplies SpotlightApi to Koin: the scope yields the "API_SERVICE" Retrofit, which then generates
 * the interface implementation that invoke returns.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.spotlight.repository.SpotlightApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * SpotlightApi 提供者
 */
internal object SpotlightApiProvider : Function2<Scope, ParametersHolder, SpotlightApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SpotlightApi {
        // Fails at resolution time if no Retrofit has this qualifier.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(SpotlightApi::class.java)
    }
}
