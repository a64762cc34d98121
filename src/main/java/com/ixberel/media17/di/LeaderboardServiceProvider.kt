/*
 * Supplies LeaderboardService to Koin by fetching the "API_SERVICE" Retrofit from the scope and
 * creating the interface through it.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LeaderboardService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * LeaderboardService 提供者
 */
internal object LeaderboardServiceProvider : Function2<Scope, ParametersHolder, LeaderboardService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LeaderboardService {
        // ParametersHolder is unused; a missing qualified Retrofit makes Koin fail here.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(LeaderboardService::class.java)
    }
}
