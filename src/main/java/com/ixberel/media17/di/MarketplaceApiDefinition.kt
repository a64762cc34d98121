/*
 * Turns the Retrofit qualified "API_SERVICE" into a MarketplaceApi implementation; the scope
 * supplies the Retrofit and the parameters holder is ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.marketplace.model.api.MarketplaceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MarketplaceApiDefinition : ((Scope, ParametersHolder) -> MarketplaceApi) {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        scope.get<Retrofit>(named("API_SERVICE")).create(MarketplaceApi::class.java)
}
