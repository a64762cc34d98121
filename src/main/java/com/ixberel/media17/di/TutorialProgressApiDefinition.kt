/*
 * Supplies a Koin definition lambda that creates the TutorialProgressApi implementation from the
 * Retrofit bound under the API_SERVICE qualifier; resolution parameters are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.tutorial.TutorialProgressApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal val TutorialProgressApiDefinition: (Scope, ParametersHolder) -> TutorialProgressApi = { scope, _ ->
    val apiRetrofit = scope.get<Retrofit>(
        qualifier = named("API_SERVICE")
    )
    apiRetrofit.create(TutorialProgressApi::class.java)
}
