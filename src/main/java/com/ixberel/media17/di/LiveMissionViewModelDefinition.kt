/*
 * Koin definition for LiveMissionViewModel; its one constructor dependency is resolved from the
 * scope by type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.ui.viewmodel.LiveMissionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LiveMissionViewModelDefinition: Scope.(ParametersHolder) -> LiveMissionViewModel  = {
    LiveMissionViewModel(get())
}
