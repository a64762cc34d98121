/*
 * Builds PrivateMessageService by looking up the "API_SERVICE" Retrofit in the given Koin scope
 * and calling create on it; definition parameters are not used.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.PrivateMessageService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PrivateMessageServiceDefinition : ((Scope, ParametersHolder) -> PrivateMessageService) {
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(named("API_SERVICE")).create(PrivateMessageService::class.java)
}
