/*
 * Resolves the "API_SERVICE" Retrofit from the Koin scope and returns a SuperFanApi implementation
 * generated by Retrofit.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.superfan.repository.SuperFanApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * SuperFanApi 提供者
 */
internal object SuperFanApiProvider : Function2<Scope, ParametersHolder, SuperFanApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SuperFanApi {
        // Parameters passed at injection are ignored; only this qualified Retrofit shapes the
        // client.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(SuperFanApi::class.java)
    }
}
