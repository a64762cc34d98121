/*
 * Supplies Koin with a FemalePageViewModel that takes no dependencies, so both the scope and the
 * parameters go unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.viewmodel.FemalePageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FemalePageViewModelFactory : (Scope, ParametersHolder) -> FemalePageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): FemalePageViewModel {
        // Each call makes a new instance, and whether it is shared depends on how this factory is
        // registered.
        return FemalePageViewModel()
    }
}
