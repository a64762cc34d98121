/*
 * Supplies Koin with a HomeTabViewModel that receives the Gson instance resolved from the scope,
 * ignoring injected parameters.
 */
package com.ixberel.media17.di

import com.google.gson.Gson
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeTabViewModelFactory : (Scope, ParametersHolder) -> HomeTabViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): HomeTabViewModel {
        // Gson is taken from the scope, so its configuration is whatever the binding provides.
        return HomeTabViewModel(scope.get<Gson>())
    }
}
