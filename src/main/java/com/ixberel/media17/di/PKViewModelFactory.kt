/*
 * Koin definition that builds a PKViewModel around a PKRepository taken from the requesting scope,
 * ignoring the parameters it is given.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.pk.repository.PKRepository
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PKViewModelFactory : Function2<Scope, ParametersHolder, PKViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PKViewModel {
        // If PKRepository cannot be resolved, Koin throws here and no view model is created.
        return PKViewModel(
            scope.get<PKRepository>()
        )
    }
}
