/*
 * Provides GlobalChannelApi to Koin: invoke fetches the Retrofit qualified as "API_SERVICE" and
 * asks it to implement the interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.globalchannel.api.GlobalChannelApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object GlobalChannelApiProvider : Function2<Scope, ParametersHolder, GlobalChannelApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GlobalChannelApi {
        // Injection parameters are ignored, so the result depends only on the Retrofit bound here.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(GlobalChannelApi::class.java)
    }
}
