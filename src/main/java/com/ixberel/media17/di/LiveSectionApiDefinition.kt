/*
 * Creates LiveSectionAPI from the scope's "API_SERVICE" Retrofit; the lookup fails if that
 * qualified Retrofit is not bound in the graph.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LiveSectionAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object LiveSectionApiDefinition : ((Scope, ParametersHolder) -> LiveSectionAPI) {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(named("API_SERVICE")).create(LiveSectionAPI::class.java)
}
