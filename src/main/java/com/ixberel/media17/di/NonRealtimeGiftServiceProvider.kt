/*
 * Gives Koin a NonRealtimeGiftService by pulling the "API_SERVICE" Retrofit from the scope and
 * having Retrofit implement the service interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.NonRealtimeGiftService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * NonRealtimeGiftService 提供者
 */
internal object NonRealtimeGiftServiceProvider : Function2<Scope, ParametersHolder, NonRealtimeGiftService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): NonRealtimeGiftService {
        // Koin resolves this Retrofit on each invocation; the parameters holder is not consulted.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(NonRealtimeGiftService::class.java)
    }
}
