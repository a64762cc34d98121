/*
 * Koin definition that takes the Retrofit bound under "API_SERVICE" from the scope and creates an
 * ArchiveApiService implementation; parameters are unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ArchiveApiServiceDefinition : ((Scope, ParametersHolder) -> ArchiveApiService) {
    override fun invoke(scope: Scope, params: ParametersHolder) = scope.get<Retrofit>(named("API_SERVICE")).create(ArchiveApiService::class.java)
}
