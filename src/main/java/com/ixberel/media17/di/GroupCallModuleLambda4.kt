/*
 * Koin definition lambda that provides the StreamerGrowthRepository interface as a
 * StreamerGrowthRepositoryImpl built over the ApiClient resolved from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepositoryImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda4 : Lambda<StreamerGrowthRepository>(2), Function2<Scope, ParametersHolder, StreamerGrowthRepository> {
    /**
     * Exposing the interface type is what lets GroupCallModuleLambda27 resolve it by
     * StreamerGrowthRepository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StreamerGrowthRepository =
        StreamerGrowthRepositoryImpl(scope.get<ApiClient>())
}
