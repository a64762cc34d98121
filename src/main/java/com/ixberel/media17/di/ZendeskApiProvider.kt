/*
 * Provides ZendeskApi through Koin by taking the Retrofit qualified "API_SERVICE" and letting it
 * implement the interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ZendeskApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * ZendeskApi 提供者
 */
internal object ZendeskApiProvider : Function2<Scope, ParametersHolder, ZendeskApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ZendeskApi {
        // The ParametersHolder argument is unused, and Koin raises an error if this qualifier has
        // no binding.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(ZendeskApi::class.java)
    }
}
