/*
 * Resolves the "API_SERVICE" Retrofit from the Koin scope and returns Retrofit's generated ArmyApi
 * implementation, ignoring any definition parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.army.model.api.ArmyApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ArmyApiDefinition : ((Scope, ParametersHolder) -> ArmyApi) {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(named("API_SERVICE")).create(ArmyApi::class.java)
}
