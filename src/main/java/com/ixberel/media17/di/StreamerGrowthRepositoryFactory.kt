/*
 * Creates a StreamerGrowthRepositoryImpl, exposed as StreamerGrowthRepository, from the ApiClient
 * in the resolving scope. A new repository comes from every call, and params are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StreamerGrowthRepositoryFactory
private constructor() : Function2<Scope, ParametersHolder, StreamerGrowthRepository> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): StreamerGrowthRepository {
        // The explicit ApiClient type on the val is what tells get which binding to look up.
        val apiClient: ApiClient = scope.get()
        return StreamerGrowthRepositoryImpl(apiClient)
    }

    companion object {
        val instance = StreamerGrowthRepositoryFactory()
    }
}
