/*
 * Lets Koin build the live-room gift API by generating a Retrofit implementation of the interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.api.LiveRoomGiftAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object LiveRoomGiftApiFactory : (Scope, ParametersHolder) -> LiveRoomGiftAPI {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LiveRoomGiftAPI {
        // This must be the Retrofit registered under the API_SERVICE qualifier, and the factory's
        // parameters go unused.
        val serverApiRetrofit = scope.get<Retrofit>(qualifier = named("API_SERVICE"))
        return serverApiRetrofit.create(LiveRoomGiftAPI::class.java)
    }
}
