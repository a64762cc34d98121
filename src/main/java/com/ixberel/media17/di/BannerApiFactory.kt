/*
 * Builds a BannerAPI implementation for Koin from the Retrofit instance bound under the
 * "API_SERVICE" qualifier, ignoring any injected parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.banner.BannerAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object BannerApiFactory : (Scope, ParametersHolder) -> BannerAPI {
    override fun invoke(scope: Scope, params: ParametersHolder): BannerAPI {
        // Koin throws if no Retrofit is bound under that qualifier, and create returns a proxy for
        // the interface's endpoints.
        return scope.get<Retrofit>(named("API_SERVICE")).create(BannerAPI::class.java)
    }
}
