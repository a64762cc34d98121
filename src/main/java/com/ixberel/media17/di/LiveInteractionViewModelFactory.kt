/*
 * Creates a LiveInteractionViewModel on Koin's request, supplying the
 * LiveInteractionModuleRepository found in the calling scope and ignoring any parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.modules.live.repo.LiveInteractionModuleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveInteractionViewModelFactory : Function2<Scope, ParametersHolder, LiveInteractionViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LiveInteractionViewModel {
        // This is the same repository type used by LiveInteractionModuleViewModelFactory. Whether
        // the two view models share one instance depends on that repository's Koin binding.
        return LiveInteractionViewModel(
            scope.get<LiveInteractionModuleRepository>()
        )
    }
}
