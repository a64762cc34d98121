/*
 * Creates a RockAreaListViewModel for Koin with no constructor arguments, so no lookup is made in
 * the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.rockarea.viewmodel.RockAreaListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object RockAreaListViewModelFactory :
    (Scope, ParametersHolder) -> RockAreaListViewModel {
    /**
     * Each call returns a new instance.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): RockAreaListViewModel =
        RockAreaListViewModel()
}
