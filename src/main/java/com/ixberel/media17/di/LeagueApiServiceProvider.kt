/*
 * Turns the Retrofit registered as "API_SERVICE" into a LeagueApiService implementation whenever
 * Koin resolves this definition.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LeagueApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * LeagueApiService 提供者
 */
internal object LeagueApiServiceProvider : Function2<Scope, ParametersHolder, LeagueApiService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LeagueApiService {
        // The lookup is by qualifier, so an unqualified Retrofit binding would not satisfy it.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(LeagueApiService::class.java)
    }
}
