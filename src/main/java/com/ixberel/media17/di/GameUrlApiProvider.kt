/*
 * Resolves the "API_SERVICE" Retrofit from the Koin scope and returns Retrofit's generated
 * GameUrlApi implementation.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.game.api.GameUrlApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * GameUrlApi 提供者
 */
internal object GameUrlApiProvider : Function2<Scope, ParametersHolder, GameUrlApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GameUrlApi {
        // The passed parameters are not read; only this qualified lookup feeds create.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(GameUrlApi::class.java)
    }
}
