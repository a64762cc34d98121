/*
 * Creates a LiveRockAreaViewModel around the LiveRockAreaStore resolved from the Koin scope,
 * building a new view model per call.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaStore
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveRockAreaViewModelFactory : (Scope, ParametersHolder) -> LiveRockAreaViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveRockAreaViewModel {
        // Passed parameters are ignored.
        return LiveRockAreaViewModel(scope.get<LiveRockAreaStore>())
    }
}
