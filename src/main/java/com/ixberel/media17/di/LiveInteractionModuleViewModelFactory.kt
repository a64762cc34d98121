/*
 * Koin definition that builds a LiveInteractionModuleViewModel from a
 * LiveInteractionModuleRepository resolved in the requesting scope, ignoring any parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.repo.LiveInteractionModuleRepository
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveInteractionModuleViewModelFactory : Function2<Scope, ParametersHolder, LiveInteractionModuleViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LiveInteractionModuleViewModel {
        // LiveInteractionViewModelFactory resolves this same repository type. Whether both get one
        // shared instance depends on how Koin binds that repository.
        return LiveInteractionModuleViewModel(scope.get<LiveInteractionModuleRepository>())
    }
}
