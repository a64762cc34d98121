/*
 * Koin definition lambda that builds a StreamerGrowthViewModel around a StreamerGrowthRepository
 * taken from the calling scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda27 : Lambda<StreamerGrowthViewModel>(2), Function2<Scope, ParametersHolder, StreamerGrowthViewModel> {
    /**
     * Koin throws if no StreamerGrowthRepository definition is reachable here;
     * GroupCallModuleLambda4 is one lambda that can produce one.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StreamerGrowthViewModel =
        StreamerGrowthViewModel(scope.get<StreamerGrowthRepository>())
}
