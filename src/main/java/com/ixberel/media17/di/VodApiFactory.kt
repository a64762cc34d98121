/*
 * Builds a VodAPI implementation for Koin from the Retrofit instance bound under the "API_SERVICE"
 * qualifier, ignoring injected parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.vod.VodAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object VodApiFactory : (Scope, ParametersHolder) -> VodAPI {
    override fun invoke(scope: Scope, params: ParametersHolder): VodAPI {
        // This uses the same qualified Retrofit as BannerApiFactory, so both APIs share its base
        // URL and client setup.
        return scope.get<Retrofit>(named("API_SERVICE")).create(VodAPI::class.java)
    }
}
