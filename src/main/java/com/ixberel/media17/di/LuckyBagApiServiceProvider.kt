/*
 * Resolves the qualified Retrofit from the Koin scope and returns Retrofit's generated
 * LuckyBagApiService, ignoring any injection parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LuckyBagApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * LuckyBagApiService 提供者
 * 注意：此 API 使用 Retrofit (API_SERVICE)
 */
internal object LuckyBagApiServiceProvider : Function2<Scope, ParametersHolder, LuckyBagApiService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LuckyBagApiService {
        // Retrofit.create checks that LuckyBagApiService is an interface and throws an exception
        // otherwise.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(LuckyBagApiService::class.java)
    }
}
