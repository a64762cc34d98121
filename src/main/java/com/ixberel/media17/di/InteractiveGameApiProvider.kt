/*
 * Builds InteractiveGameApi from a different Retrofit than the other providers here, the one
 * registered under "GAME_API_SERVICE_NAMED", and returns the generated implementation.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * InteractiveGameApi 提供者
 */
internal object InteractiveGameApiProvider : Function2<Scope, ParametersHolder, InteractiveGameApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): InteractiveGameApi {
        // Swapping this qualifier for "API_SERVICE" would send these calls through the general API
        // Retrofit instead.
        val retrofit = p1.get<Retrofit>(named("GAME_API_SERVICE_NAMED"))
        return retrofit.create(InteractiveGameApi::class.java)
    }
}
