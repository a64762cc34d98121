/*
 * Builds LiveStreamerGrowthViewModelV2 for Koin, passing it the StreamerGrowthRepository resolved
 * from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveStreamerGrowthViewModelV2Factory :
    Function2<Scope, ParametersHolder, LiveStreamerGrowthViewModelV2> {

    /**
     * Nothing is read from the parameters; the only input is the StreamerGrowthRepository, and
     * resolution fails if it is not registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): LiveStreamerGrowthViewModelV2 =
        LiveStreamerGrowthViewModelV2(
            scope.get<StreamerGrowthRepository>()
        )
}
