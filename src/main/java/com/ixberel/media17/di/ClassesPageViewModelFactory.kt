/*
 * Supplies Koin with a ClassesPageViewModel that takes no dependencies, so both the scope and the
 * parameters go unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.viewmodel.ClassesPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClassesPageViewModelFactory : (Scope, ParametersHolder) -> ClassesPageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ClassesPageViewModel {
        // Each call makes a new instance, and whether it is shared depends on how this factory is
        // registered.
        return ClassesPageViewModel()
    }
}
